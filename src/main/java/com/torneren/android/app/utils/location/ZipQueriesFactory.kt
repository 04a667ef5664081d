/*
 * A process-wide singleton holding weather queries keyed by zip; add is synchronized so concurrent
 * callers cannot corrupt the map.
 */
package com.torneren.android.app.utils.location

/**
 * The app-wide set of zip queries weather lookups are made for, one per zip.
 */
class ZipQueriesFactory private constructor() {

    /** Queries by zip, in the order they were first added. */
    private val queries = LinkedHashMap<String, ZipQuery>()

    /** Adds [zipQueries]; a query for a zip already held replaces the earlier one. */
    @Synchronized
    fun add(zipQueries: List<ZipQuery>) {
        // Replacing keeps the zip's original position in the LinkedHashMap and only changes the
        // value, e.g. adding 12345 again with a new name keeps it first.
        zipQueries.forEach { queries[it.zip] = it }
    }

    companion object {
        private val instance = ZipQueriesFactory()

        fun getInstance(): ZipQueriesFactory = instance
    }
}
