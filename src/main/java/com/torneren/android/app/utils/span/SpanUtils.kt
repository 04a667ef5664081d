/*
 * Two helpers for text with links. One trims whitespace around a spannable in place. The other
 * turns the result of a content fetch into an article screen or an error toast.
 */
package com.torneren.android.app.utils.span

import android.text.SpannableStringBuilder
import com.hearst.android.hub.Either
import com.hearst.magnumapi.network.model.content.Content
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Removes leading and trailing whitespace (e.g. the newlines Html.fromHtml leaves after paragraphs)
 * from [s] in place, keeping its spans; returns [s].
 */
fun trimSpannable(s: SpannableStringBuilder): SpannableStringBuilder {
    // Trailing whitespace goes first, so the start index found next is still valid. Example: for
    // "\n ab \n", the last non-space is at 3, so end is 4 and "\n ab" remains. Then start is 2,
    // which leaves "ab".
    val end = s.indexOfLast { !it.isWhitespace() } + 1
    s.delete(end, s.length)
    // When the text is all whitespace, the first delete empties it, indexOfFirst gives -1, and
    // start becomes 0.
    val start = s.indexOfFirst { !it.isWhitespace() }.let { if (it < 0) s.length else it }
    s.delete(0, start)
    return s
}

/**
 * Shows the content fetched for a tapped content link: its article screen opens through the
 * [Navigator] (the fetch left it in the content cache); a failed fetch shows a toast. Call on the
 * main thread.
 */
fun loadContentOnMain(result: Either<Throwable, Content>, activity: HTVActivity) {
    when (result) {
        is Either.Right -> Navigator.startArticleActivity(activity, result.right.coid)
        is Either.Left -> {
            // The tag applies only to the next log call, so it must come right before Timber.e.
            Timber.tag(activity.LOG_TAG)
            Timber.e(result.left, "Could not load the content")
            activity.showHtvToast(activity.getString(R.string.content_load_error))
        }
    }
}
