package com.hearst.android.hub

/**
 * Log tag of any object: its class's simple name. Anonymous classes and lambdas have an empty
 * simple name, so they fall back to the binary name after the package (e.g. `Outer$inner$1`).
 */
val Any.LOG_TAG: String
    get() = javaClass.simpleName.ifEmpty { javaClass.name.substringAfterLast('.') }

/** The list without its null entries (Gson leaves a JSON null in a list as a null element). */
fun <T : Any> List<T?>.makeSafe(): List<T> = filterNotNull()
