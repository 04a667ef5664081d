/*
 * Link span that draws without an underline and opens its URL through the injected navigator
 * instead of URLSpan's default handling.
 */
package com.torneren.android.app.utils.span

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import com.torneren.android.app.utils.INavigator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class URLSpanNoUnderline(
    url: String
) : URLSpan(url), KoinComponent {

    private val navigator: INavigator by inject()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super applies the link styling, so this value wins.
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        navigator.launchBrowser(widget.context, url)
    }
}
