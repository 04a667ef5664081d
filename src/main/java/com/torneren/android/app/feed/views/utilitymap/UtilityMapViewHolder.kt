/*
 * Binds a utility-map unit to a row holding a title and a MapView. setupView converts the unit's
 * points to UtilityMapItem values, waits for the map through getMapAsync, then draws the markers
 * in a coroutine on the shared scope. A marker tap updates the title and, in another coroutine,
 * asks MapMarkersHelper to make that point the active marker.
 */
package com.torneren.android.app.feed.views.utilitymap

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.hearst.magnumapi.network.model.unit.UtilityMapPoint
import com.hearst.magnumapi.network.model.unit.UtilityMapUnit
import com.torneren.android.app.R
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkersHelper
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategoryIcon
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The utility-map unit (row_utility_map): its title and its points drawn as markers on the map
 * its MapView hands over; tapping a marker makes it the active one and shows its title.
 */
class UtilityMapViewHolder(
    itemView: View,
    private val scope: CoroutineScope,
    private val mapMarkersHelper: MapMarkersHelper,
) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.utilityMapTitleTv)

    // The map view's own lifecycle starts with the row: its map is made in onCreate.
    private val mapView: MapView = itemView.findViewById<MapView>(R.id.utilityMapView).apply { onCreate(null) }

    /**
     * Called on every bind, so the title goes back to the unit's own title even if an earlier tap
     * changed it.
     */
    fun setupView(unit: UtilityMapUnit) {
        titleView.text = unit.title
        // A unit with no items draws an empty map, not an error.
        val mapItems = unit.items.orEmpty().map { it.toUtilityMapItem() }
        mapView.getMapAsync { googleMap ->
            scope.launch {
                // drawMarkers is a suspend call, hence the launch. The tap callback keeps the
                // unit, so a point with no title falls back to the unit title.
                mapMarkersHelper.drawMarkers(
                    mapItems = mapItems,
                    googleMap = googleMap,
                    onMapItemClicked = { mapItem ->
                        titleView.text = mapItem.title ?: unit.title
                        scope.launch { mapMarkersHelper.setActiveMarker(mapItem.contentId) }
                    },
                )
            }
        }
    }

    /**
     * Missing fields get defaults: no icon URL becomes an empty string and no icon background
     * takes DEFAULT_ICON_BACKGROUND_HEX, so every item has a complete icon.
     */
    private fun UtilityMapPoint.toUtilityMapItem() = UtilityMapItem(
        contentId = coid,
        title = title,
        location = UtilityMapLocation(latitude = latitude, longitude = longitude),
        category = UtilityMapCategory(
            categoryIcon = UtilityMapCategoryIcon(
                iconUrl = icon_url.orEmpty(),
                iconBackgroundHex = icon_background ?: DEFAULT_ICON_BACKGROUND_HEX,
            ),
        ),
    )

    companion object {
        /** Pin colour of a point that names none. */
        private const val DEFAULT_ICON_BACKGROUND_HEX = "#D32F2F"
    }
}
