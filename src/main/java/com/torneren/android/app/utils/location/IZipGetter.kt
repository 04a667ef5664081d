package com.torneren.android.app.utils.location

import com.torneren.android.app.utils.ZipCodeRetrieverInterface

/**
 * Looks up the zip code of a location.
 */
interface IZipGetter : ZipCodeRetrieverInterface
