package com.torneren.android.app.utils

import android.net.Uri

/**
 * The content id at the end of a content URL's path, e.g. 12345 for ".../article/slug/12345";
 * 0 when [uri] is null or its last path segment is not a number.
 */
fun getCoidFromUriLastPath(uri: Uri?): Int = uri?.lastPathSegment?.toIntOrNull() ?: 0
