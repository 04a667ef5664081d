/*
 * Wraps another ClickableSpan. Drawing and clicks pass through to it, so the link keeps the
 * wrapped span's look and behaviour, minus the underline.
 */
package com.torneren.android.app.utils.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Draws a clickable span without its underline; taps go to the wrapped [span].
 */
class ClickableSpanNoUnderline(private val span: ClickableSpan) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // The wrapped span styles the link first; only the underline is taken away.
        span.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        span.onClick(widget)
    }
}
