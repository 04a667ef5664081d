package com.torneren.android.app.feed.views.utilitymap

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.hearst.magnumapi.network.model.unit.UtilityMapPoint
import com.hearst.magnumapi.network.model.unit.UtilityMapUnit
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkersHelper
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategoryIcon
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The utility-map unit: its title and its points drawn as markers on [googleMap]; tapping a
 * marker makes it the active one and shows its title.
 */
class UtilityMapViewHolder(
    private val titleView: TextView,
    private val scope: CoroutineScope,
    private val mapMarkersHelper: MapMarkersHelper,
    val googleMap: GoogleMap = GoogleMap(),
) : RecyclerView.ViewHolder(titleView) {

    fun setupView(unit: UtilityMapUnit) {
        titleView.text = unit.title
        val mapItems = unit.items.orEmpty().map { it.toUtilityMapItem() }
        scope.launch {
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
