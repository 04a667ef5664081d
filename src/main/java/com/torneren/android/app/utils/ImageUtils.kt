/*
 * Sets a drawable on an ImageView, optionally fading it in with a view property animation.
 */
package com.torneren.android.app.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Image view helpers.
 */
object ImageUtils {
    private const val FADE_IN_DURATION_MS = 300L

    /**
     * Shows the drawable [resId] in [imageView]; with [fadeIn] the image fades in instead of
     * appearing at once.
     */
    fun setImage(imageView: ImageView, @DrawableRes resId: Int, fadeIn: Boolean) {
        imageView.setImageResource(resId)
        if (fadeIn) {
            // Alpha goes to 0 before the animation starts, so the image does not show at full
            // opacity first; it then runs from 0 to 1 over 300 ms.
            imageView.alpha = 0f
            imageView.animate().alpha(1f).setDuration(FADE_IN_DURATION_MS).start()
        }
    }
}
