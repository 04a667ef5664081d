/*
 * Contract that lets a caller receive a layout's size changes through one lambda.
 */
package com.torneren.android.app.customview.sizechangedlistener

/**
 * A layout that reports its new width and height, in px, to one registered callback.
 */
interface SizeChangeListenerLayout {
    fun setSizeChangeCallback(block: (w: Int, h: Int) -> Unit)
}
