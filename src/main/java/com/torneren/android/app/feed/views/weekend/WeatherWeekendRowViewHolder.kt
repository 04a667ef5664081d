/*
 * Binds one weekend weather day part to a row: the title and description are set as text, and the
 * icon value is mapped to an image resource by an injected resolver.
 */
package com.torneren.android.app.feed.views.weekend

import androidx.recyclerview.widget.RecyclerView

import com.hearst.magnumapi.network.model.unit.WeatherWeekendDayPart
import com.torneren.android.app.databinding.RowWeatherWeekendBinding
import com.torneren.android.app.utils.WeatherDrawableResolver

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeatherWeekendRowViewHolder(private val binding: RowWeatherWeekendBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Koin injects this lazily, so the first setupView call is what fetches the resolver from the
     * container.
     */
    private val weatherDrawableResolver: WeatherDrawableResolver by inject()

    fun setupView(weatherWeekendDayPart: WeatherWeekendDayPart) {
        binding.weekendRowTitleTv.setText(weatherWeekendDayPart.title)
        binding.weekendRowDescriptionTv.setText(weatherWeekendDayPart.description)

        val weatherIconDrawableResId = weatherDrawableResolver.getWeatherIconDrawableResId(weatherWeekendDayPart.icon)
        binding.weekendRowImg.setImageResource(weatherIconDrawableResId)
    }
}
