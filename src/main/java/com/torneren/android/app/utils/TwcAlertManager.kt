package com.torneren.android.app.utils

/**
 * Severe-weather alert subscriptions at the weather provider. It also looks up the zip of a
 * location (the ZipCodeRetrieverInterface binding hands it out as such).
 */
interface TwcAlertManager : ZipCodeRetrieverInterface
