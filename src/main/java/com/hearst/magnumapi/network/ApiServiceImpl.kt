package com.hearst.magnumapi.network

/**
 * Content API service. [zipGetter] is called on each use so the active zip code is always current;
 * [userAgent] identifies the app and OS; weather data comes from [weatherApi].
 */
class ApiServiceImpl(
    private val zipGetter: () -> String?,
    private val userAgent: String,
    private val weatherApi: WeatherDataGetter,
) : ApiService
