package com.hearst.magnumapi.network

/** The content API service the app shares through Koin. */
interface ApiService
