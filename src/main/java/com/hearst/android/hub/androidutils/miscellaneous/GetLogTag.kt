package com.hearst.android.hub.androidutils.miscellaneous

/**
 * Function form of [LOG_TAG] for callers that write `getLOG_TAG(this)`. It lives in its own file
 * because the property's JVM getter in LogTag.kt has the same name and signature.
 */
fun getLOG_TAG(any: Any): String = any.LOG_TAG
