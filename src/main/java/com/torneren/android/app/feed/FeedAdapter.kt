/*
 * Flattens a list of feed units into display rows and binds each row to a holder of its kind.
 * submitUnits turns every unit into zero or more FeedRow values and replaces the whole list.
 * getItemViewType maps each row class to a view type, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills it and paints it in the row's section style. Map holders
 * share the adapter's coroutine scope and get their marker bitmap store from Koin, and webview
 * holders are told when they are recycled.
 */
package com.torneren.android.app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hearst.magnumapi.network.model.type.SectionStyle
import com.hearst.magnumapi.network.model.unit.FeedUnit
import com.hearst.magnumapi.network.model.unit.SevereBannerUnit
import com.hearst.magnumapi.network.model.unit.UtilityMapUnit
import com.hearst.magnumapi.network.model.unit.WeatherWeekendDayPart
import com.hearst.magnumapi.network.model.unit.WeatherWeekendUnit
import com.hearst.magnumapi.network.model.unit.WebviewUnit
import com.torneren.android.app.R
import com.torneren.android.app.databinding.RowWeatherWeekendBinding
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkerBitmapStore
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkersHelper
import com.torneren.android.app.feed.views.webview.FeedWebViewHolder
import com.torneren.android.app.feed.views.weekend.WeatherWeekendRowViewHolder
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Shows the units of a feed: a webview unit through FeedWebViewHolder, a weekend unit as its title
 * and one WeatherWeekendRowViewHolder row per day part, the utility map through its markers, and
 * any other unit (a severe banner...) as a title row. Title, weekend and map rows are drawn in
 * their unit's style (see [STYLE_COLORS]). [scope] runs the marker drawing.
 */
class FeedAdapter(private val scope: CoroutineScope) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /** One row of the list, in its unit's [style]; a unit may give several. */
    private sealed class FeedRow(val style: SectionStyle?) {
        class Webview(val unit: WebviewUnit) : FeedRow(unit.style)
        class WeekendDayPart(val dayPart: WeatherWeekendDayPart, style: SectionStyle?) : FeedRow(style)
        class UtilityMap(val unit: UtilityMapUnit) : FeedRow(unit.style)
        class Title(val title: String, style: SectionStyle?) : FeedRow(style)
    }

    private var rows: List<FeedRow> = emptyList()

    fun submitUnits(units: List<FeedUnit>) {
        // Each call rebuilds every row from scratch: a weekend unit with a title and three day
        // parts gives four rows, and a unit of any unlisted type gives none.
        rows = units.flatMap { it.toRows() }
        // The whole list is redrawn, since no diff between the old and new rows is computed.
        notifyDataSetChanged()
    }

    /**
     * Title rows carry their unit's style so they are painted like the rows under them. A weekend
     * or banner unit with a null title adds no title row, and null day_parts adds no day rows.
     */
    private fun FeedUnit.toRows(): List<FeedRow> = when (this) {
        is WebviewUnit -> listOf(FeedRow.Webview(this))
        is WeatherWeekendUnit -> listOfNotNull(title?.let { FeedRow.Title(it, style) }) +
            day_parts.orEmpty().map { FeedRow.WeekendDayPart(it, style) }
        is UtilityMapUnit -> listOf(FeedRow.UtilityMap(this))
        is SevereBannerUnit -> listOfNotNull(title?.let { FeedRow.Title(it, style) })
        else -> emptyList()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The when is exhaustive over the sealed FeedRow, so a new row class needs its own view type
     * here and a holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is FeedRow.Webview -> VIEW_TYPE_WEBVIEW
        is FeedRow.WeekendDayPart -> VIEW_TYPE_WEEKEND_ROW
        is FeedRow.UtilityMap -> VIEW_TYPE_UTILITY_MAP
        is FeedRow.Title -> VIEW_TYPE_TITLE
    }

    /**
     * Any view type not matched by name, which in practice is VIEW_TYPE_TITLE, gets a plain title
     * TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_WEBVIEW -> FeedWebViewHolder.create(parent)
        VIEW_TYPE_WEEKEND_ROW -> WeatherWeekendRowViewHolder(
            RowWeatherWeekendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        // Each map holder gets its own MapMarkersHelper, while the MapMarkerBitmapStore is
        // resolved from Koin on each creation; whether holders share one store depends on the Koin
        // definition.
        VIEW_TYPE_UTILITY_MAP -> UtilityMapViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_utility_map, parent, false),
            scope = scope,
            mapMarkersHelper = MapMarkersHelper(markerBitmapStore = get<MapMarkerBitmapStore>()),
        )
        else -> TitleViewHolder(createTitleView(parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts below rely on getItemViewType and onCreateViewHolder pairing each row
        // class with its holder class. A mismatch throws ClassCastException.
        val row = rows[position]
        when (row) {
            is FeedRow.Webview -> (holder as FeedWebViewHolder).setupView(row.unit)
            is FeedRow.WeekendDayPart -> (holder as WeatherWeekendRowViewHolder).setupView(row.dayPart)
            is FeedRow.UtilityMap -> (holder as UtilityMapViewHolder).setupView(row.unit)
            is FeedRow.Title -> (holder as TitleViewHolder).titleView.text = row.title
        }
        // Webview rows keep their own look. Every other row is painted, which also replaces
        // colours a recycled view kept from the row it showed before.
        if (row !is FeedRow.Webview) holder.itemView.applyStyle(row.style)
    }

    /** The style's background on the row and its text colour on the row's texts (standard when unset). */
    private fun View.applyStyle(style: SectionStyle?) {
        // A null style falls back to standard. A style with no entry in STYLE_COLORS makes
        // getValue throw, so every style a unit can carry must be listed there.
        val (background, text) = STYLE_COLORS.getValue(style ?: SectionStyle.standard)
        setBackgroundColor(ContextCompat.getColor(context, background))
        applyTextColor(ContextCompat.getColor(context, text))
    }

    /** Sets [color] on this view's texts: the view itself or each TextView under it. */
    private fun View.applyTextColor(color: Int) {
        // Walks the view tree depth first. Views that are neither a TextView nor a ViewGroup, such
        // as images or the map, keep their colours.
        when (this) {
            is TextView -> setTextColor(color)
            is ViewGroup -> for (i in 0 until childCount) getChildAt(i).applyTextColor(color)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // A recycled webview is paused until it loads its next unit.
        (holder as? FeedWebViewHolder)?.onViewRecycled()
    }

    private fun createTitleView(parent: ViewGroup) = TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Converts dp to px with the screen density: 16 dp at density 2.75 is 44 px after
        // truncation.
        val padding = (TITLE_PADDING_DP * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        textSize = TITLE_TEXT_SIZE_SP
    }

    /**
     * The TextView is the whole row, so binding only sets its text.
     */
    private class TitleViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    companion object {
        /**
         * View types only need to be distinct; their values carry no other meaning.
         */
        private const val VIEW_TYPE_WEBVIEW = 0
        private const val VIEW_TYPE_WEEKEND_ROW = 1
        private const val VIEW_TYPE_UTILITY_MAP = 2
        private const val VIEW_TYPE_TITLE = 3
        private const val TITLE_PADDING_DP = 16
        private const val TITLE_TEXT_SIZE_SP = 18f

        /** Background and text colour of each unit style. */
        private val STYLE_COLORS = mapOf(
            SectionStyle.standard to (R.color.feed_standard_background to R.color.feed_standard_text),
            SectionStyle.weather to (R.color.feed_weather_background to R.color.feed_weather_text),
            SectionStyle.severe_banner to (R.color.feed_severe_banner_background to R.color.feed_severe_banner_text),
        )
    }
}
