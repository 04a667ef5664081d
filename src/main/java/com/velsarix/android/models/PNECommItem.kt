package com.velsarix.android.models

/**
 * One cart or purchase line.
 */
data class PNECommItem(val id: String, val quantity: Int)
