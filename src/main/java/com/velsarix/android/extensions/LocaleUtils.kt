/*
 * Converts a Locale to its language tag string.
 */
package com.velsarix.android.extensions

import java.util.Locale

object LocaleUtils {
    /** The locale's BCP 47 tag, e.g. "en-US". */
    fun toTag(locale: Locale): String = locale.toLanguageTag()
}
