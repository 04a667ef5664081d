package com.torneren.android.app.feed.views.utilitymap.marker

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategoryIcon
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MapMarkersHelper(
    private val markerBitmapStore: MapMarkerBitmapStore,
) {

    private val markersMap: MutableMap<Int, Marker> = mutableMapOf()
    private var activeMarkerId: Int? = null

    /**
     * Draws markers for the provided map items on the Google Map.
     *
     * @param mapItems List of map items to display as markers.
     * @param googleMap The Google Map instance.
     * @param onMapItemClicked Lambda function to handle map item clicks.
     * @param selectedContentId Optional content id of the map item to mark as active.
     */
    suspend fun drawMarkers(
        mapItems: List<UtilityMapItem>,
        googleMap: GoogleMap,
        onMapItemClicked: (UtilityMapItem) -> Unit,
        selectedContentId: Int? = null
    ) {
        // Each draw replaces the previous click listener.
        setMarkerClickListener(googleMap, onMapItemClicked)

        val categoryIconsToPreCache: List<UtilityMapCategoryIcon> = mapItems.map { it.category.categoryIcon }
        markerBitmapStore.preCacheAllResources(categoryIconsToPreCache)

        // The map and the id lookup are cleared together, so no id points at a marker that was
        // removed from the map.
        withContext(Dispatchers.Main) {
            googleMap.clear()
            markersMap.clear()
            if (mapItems.isEmpty()) {
                Timber.tag(this@MapMarkersHelper.LOG_TAG).d("no items to draw!")
                // The selection is recorded even with no markers. A later setActiveMarker then
                // tries to deactivate this id, which updateMarkerState silently skips.
                activeMarkerId = selectedContentId
                return@withContext
            }
            mapItems.forEach { mapItem ->
                val markerState = if (selectedContentId != null && mapItem.contentId == selectedContentId) {
                    MarkerState.ACTIVE
                } else {
                    MarkerState.INACTIVE
                }
                drawMarker(
                    mapItem = mapItem,
                    googleMap = googleMap,
                    state = markerState
                )
            }
            activeMarkerId = selectedContentId
        }
    }

    /**
     * Draws a single marker on the Google Map.
     * Must be called on the main thread.
     */
    private suspend fun drawMarker(
        mapItem: UtilityMapItem,
        googleMap: GoogleMap,
        state: MarkerState,
    ) {
        val location = LatLng(
            mapItem.location.latitude,
            mapItem.location.longitude
        )

        val markerVisual = markerBitmapStore.getMarkerVisual(
            mapItem.category.categoryIcon,
            state
        )

        val markerOptions = MarkerOptions()
            .position(location)
            .icon(markerVisual?.descriptor)
            .anchor(
                markerVisual?.anchorU ?: 0.5f,
                markerVisual?.anchorV ?: 1.0f
            )
            .title(mapItem.title)
        val marker = googleMap.addMarker(markerOptions)
        // The tag carries the item so the click listener and updateMarkerState can recover it from
        // the marker alone.
        marker?.tag = mapItem
        // If two items share a contentId, the later one replaces the earlier here. The earlier
        // marker stays drawn but no longer receives state updates.
        marker?.let { markersMap.put(mapItem.contentId, it) }
        // The map draws nothing under Robolectric, so each pin is logged.
        Timber.tag(LOG_TAG).d("Drew marker ${mapItem.contentId} \"${mapItem.title}\" at $location, state: $state")
    }

    /**
     * Sets a specific marker as active.
     */
    suspend fun setActiveMarker(contentId: Int?) {
        val oldActiveId = activeMarkerId
        activeMarkerId = contentId

        oldActiveId?.let { oldId ->
            if (contentId == null || oldId != contentId) {
                updateMarkerState(oldId, MarkerState.INACTIVE)
            }
        }

        val newActiveId = contentId ?: return
        updateMarkerState(newActiveId, MarkerState.ACTIVE)
    }

    /**
     * Helper function to update the visual state of a marker.
     * Switches to the main thread itself.
     */
    private suspend fun updateMarkerState(
        contentId: Int,
        state: MarkerState
    ) {
        withContext(Dispatchers.Main) {
            val marker = markersMap[contentId] ?: return@withContext
            val mapItem = marker.tag as? UtilityMapItem ?: return@withContext
            val markerVisual = markerBitmapStore.getMarkerVisual(
                mapItem.category.categoryIcon,
                state
            )

            marker.setIcon(markerVisual?.descriptor)
            marker.setAnchor(
                markerVisual?.anchorU ?: 0.5f,
                markerVisual?.anchorV ?: 1.0f
            )

            val zIndex = when (state) {
                // The active marker draws above overlapping inactive ones.
                MarkerState.ACTIVE -> 1f
                MarkerState.INACTIVE -> 0f
            }
            marker.zIndex = zIndex
            Timber.tag(LOG_TAG).d("Updated marker $contentId to state: $state, " +
                    "zIndex: ${marker.zIndex}"
            )
        }
    }

    /**
     * Sets the click listener for map markers.
     */
    private suspend fun setMarkerClickListener(
        googleMap: GoogleMap,
        onMapItemClicked: (UtilityMapItem) -> Unit
    ) {
        withContext(Dispatchers.Main) {
            googleMap.setOnMarkerClickListener { marker ->
                val mapItem = marker.tag as? UtilityMapItem
                if (mapItem != null) {
                    onMapItemClicked(mapItem)
                    // Returning true consumes the click, which suppresses the default info window
                    // and camera move. Untagged markers return false and keep that default
                    // behaviour.
                    true
                } else {
                    false
                }
            }
        }
    }

}
