package com.hearst.magnumapi.network

/** Source of weather data for [ApiServiceImpl] (bound to the Dewy weather API). */
interface WeatherDataGetter
