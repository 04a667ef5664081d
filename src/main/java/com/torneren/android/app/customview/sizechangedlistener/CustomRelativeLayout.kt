/*
 * A RelativeLayout that calls a single stored lambda on size changes: setSizeChangeCallback sets
 * or replaces it, and onSizeChanged passes it the new width and height.
 */
package com.torneren.android.app.customview.sizechangedlistener

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Relative Layout that can invoke a lambda when the layout size changes.
 */
class CustomRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), SizeChangeListenerLayout {

    private var sizeChangedCallback: ((w: Int, h: Int) -> Unit)? = null

    override fun setSizeChangeCallback(block: (w: Int, h: Int) -> Unit) {
        sizeChangedCallback = block
    }

    /**
     * Does nothing until a lambda has been set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        sizeChangedCallback?.invoke(w, h)
    }
}
