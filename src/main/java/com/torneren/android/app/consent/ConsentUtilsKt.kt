@file:JvmName("ConsentUtilsKt")

package com.torneren.android.app.consent

/**
 * US privacy strings for the CCPA opted-out and opted-in states.
 */
const val OPTED_OUT_CCPA_STRING_VALUE = "1YYY"
/**
 * Differs from the opted-out value only in the third character.
 */
const val OPTED_IN_CCPA_STRING_VALUE = "1YNY"
