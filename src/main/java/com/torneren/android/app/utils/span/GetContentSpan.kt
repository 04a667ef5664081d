/*
 * Clickable text span that, when tapped, fetches content for its coid in a coroutine and passes
 * the result to loadContentOnMain on the main thread.
 */
package com.torneren.android.app.utils.span

import android.text.style.ClickableSpan
import android.view.View

import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.domain.GetMagnumContent
import com.torneren.android.app.utils.INavigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetContentSpan(
    val activity: HTVActivity,
    val coid: Int,
) : ClickableSpan(), KoinComponent {

    private val navigator: INavigator by inject()
    private val getMagnumContent: GetMagnumContent by inject()

    override fun onClick(widget: View) {
        // The activity itself is the coroutine scope
        activity.launch {
            val rawResult = getMagnumContent.execute(coid)
            // If the activity scope was cancelled while fetching, yield stops the coroutine here,
            // before any main-thread work runs on the result.
            yield()
            withContext(Dispatchers.Main) {
                loadContentOnMain(rawResult, activity)
            }
        }
    }
}
