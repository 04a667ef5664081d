package com.torneren.android.app.utils

import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.torneren.android.app.utils.span.ClickableSpanNoUnderline
import com.torneren.android.app.utils.span.GetContentSpan
import com.torneren.android.app.utils.span.URLSpanNoUnderline
import com.torneren.android.app.utils.span.trimSpannable
import timber.log.Timber

/**
 * Only hrefs starting with this exact prefix, at index 0, become content links.
 */
private const val CONTENT_PATH = "content/"

/**
 * Checks if a URL's domain matches any domain in the provided list.
 *
 * @param url The URL to check (e.g., "https://news.sub.example.com/article/123" or "news.sub.example.com/article/123")
 * @param domainList List of domains to match against (e.g., ["example.com", "example.org"])
 * @return true if the URL's domain matches any domain in the list, false otherwise
 *
 * Examples:
 * - matchesDomainInList("https://news.sub.example.com/path", ["example.com"]) -> true
 * - matchesDomainInList("news.sub.example.com/path", ["example.com"]) -> true
 * - matchesDomainInList("https://example.org/path", ["example.com"]) -> false
 * - matchesDomainInList("http://example.net", ["example.net"]) -> true
 */
fun matchesDomainInList(url: String, domainList: List<String>): Boolean {
    if (domainList.isEmpty()) {
        return false
    }

    return domainList.any { domain ->
                urlContainsDomain(url, domain)
    }
}

/**
 * Checks if a URL's host is the given domain or one of its subdomains.
 *
 * For example, with domainToCheck = "example.com":
 * - "https://www.example.com/articles" -> true (subdomain)
 * - "https://example.com/articles" -> true (exact match)
 * - "https://example.org/articles" -> false
 * - "https://sub.example.com/articles" -> true (subdomain)
 *
 * @param url The URL to check
 * @param domainToCheck The domain to check (e.g., "example.com")
 * @return true if the URL's domain matches the domain to check, false otherwise
 */
fun urlContainsDomain(url: String, domainToCheck: String): Boolean {
    // Handle empty/blank inputs
    if (url.isBlank()) {
        Timber.tag("UrlUtils")
        Timber.i("urlContainsDomain: Empty or blank URL provided")
        return false
    }
    if (domainToCheck.isBlank()) {
        Timber.tag("UrlUtils")
        Timber.i("urlContainsDomain: Empty or blank domain to check provided")
        return false
    }

    // Ensure URL has a scheme so it can be parsed correctly
    val urlWithScheme = if (url.startsWith("http://") || url.startsWith("https://")) {
        url
    } else {
        "https://$url"
    }

    // Extract host from URL
    val host = Uri.parse(urlWithScheme).host ?: run {
        Timber.tag("UrlUtils")
        Timber.i("urlContainsDomain: Uri.host returned null for URL: $url, using fallback parsing")
        // Fallback: manually extract host from URL when Uri.host returns null
        urlWithScheme
            .substringAfter("://")
            .substringBefore("/")
            .substringBefore("?")
            .substringBefore(":")
            .takeIf { it.isNotEmpty() } ?: run {
                Timber.tag("UrlUtils")
                Timber.i("urlContainsDomain: Failed to extract host from URL: $url")
                return false
            }
    }

    // Check if the host matches the domain to check, or is a subdomain
    // e.g., for domain "example.com":
    // - "example.com" matches (exact match)
    // - "www.example.com" matches (subdomain)
    // - "articles.example.com" matches (subdomain)
    // - "example.org" does not match
    // - "example.com.example.org" does not match (not a subdomain, it's a different domain)
    val matches = host.equals(domainToCheck, ignoreCase = true) ||
                  host.endsWith(".$domainToCheck", ignoreCase = true)

    Timber.tag("UrlUtils")
    Timber.i(
        "urlContainsDomain: URL '$url' ${if (matches) "matches" else "does not match"} " +
        "domain '$domainToCheck' (extracted host: '$host')"
    )

    return matches
}

/**
 * Ensures a URL has a protocol prefix (http:// or https://).
 * If the URL already starts with http:// or https://, it is returned as is.
 * Otherwise, https:// is prepended to the URL.
 *
 * @param url The URL to check/modify
 * @return The URL with https:// prefix added if needed, or the original URL if it already has a protocol
 *
 */
fun getURLWithProtocol(url: String): String {
            // Empty input returns "" without a scheme.
            return if (url.isEmpty()) {
                ""
            } else {
                val webUrl = run {
                    if (!url.startsWith("www.") && !url.startsWith("http://") && !url.startsWith("https://")) {
                                "www.$url"
                            } else {
                                url
                            }
                        }

                if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                            webUrl
                        } else {
                            "https://$url"
                        }
            }
}

/**
 * This is the main function to fill the passed in TextView with the given string.
 * If the string contains any valid get_content, url, or callto hrefs,
 * this method sets those up with their appropriate onClick listeners.
 *
 * NOTE: when creating the passed in textview, please specify a linkColor, since all
 * hrefs will show up as blue by default.  Ex: android:textColorLink="@color/white"
 *
 * @param inStr
 * @param textView
 * @return true if we sucessfully set up the textview
 */
fun setStringWithHrefs(
    activity: HTVActivity,
    inStr: String?,
    textView: TextView,
    hideUnderlines: Boolean = true
): Boolean {
    var success = false
    if (!inStr.isNullOrEmpty()) {
        success = true
        // Raw newlines would collapse to spaces in HTML, so they become <br /> before parsing.
        val text = replaceBrokenHtmlListTags(inStr.replace("\n", "<br />"))
        var spanned = Html.fromHtml(text, 0, null, HtmlListTagHandler())
        // The cast requires fromHtml to return a SpannableStringBuilder; any other Spanned throws
        // ClassCastException.
        spanned = trimSpannable(spanned as SpannableStringBuilder)
        val spannable: Spannable = spanned
        // Content links are converted before underline removal, so removeUnderlines works on the
        // final set of spans.
        contentUrls(activity, spannable)
        if (hideUnderlines) {
            removeUnderlines(spannable)
        }
        textView.text = spannable

        // A VerifyError is only logged; the text stays set and the method still returns true.
        try {
            textView.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: VerifyError) {
            Timber.tag(activity.LOG_TAG)
            Timber.e(e, "Error trying to set movement method")
        }
    } else {
        // Null or empty input clears the view and returns false.
        textView.text = ""
    }
    return success
}

fun TextView.setStringWithHrefs(
    activity: HTVActivity,
    inStr: String?,
    hideUnderlines: Boolean = true
): Boolean {
    return setStringWithHrefs(activity, inStr, this, hideUnderlines)
}


/**
 * Removes all of the underlines in the contentCopy text
 *
 * @param spannable string with spans applied
 * @return the passed in spannable stripped of it's underlines.
 */
private fun removeUnderlines(spannable: Spannable?) {
    if (spannable != null) {
        // Each clickable span is swapped for an underline-free one over the same range; URLSpans
        // keep their url, others are wrapped.
        val spans = spannable.getSpans(0, spannable.length, ClickableSpan::class.java)
        for (span in spans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            val newClickableSpan: ClickableSpan = if (span is URLSpan) {
                URLSpanNoUnderline(span.url)
            } else {
                ClickableSpanNoUnderline(span)
            }
            spannable.setSpan(newClickableSpan, start, end, 0)
        }
    }
}

@Suppress("unused")
fun getUrls(spanned: Spanned): List<String> {
    val urlSpans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
    return mutableListOf<String>().apply {
        urlSpans.forEach {
            add(it.url)
        }
    }
}

/**
 * Inside of the given spannable, finds url hrefs which start with "content/"
 * and converts the hrefs from urls into tapable GetContentSpan links
 * keyed by the trailing numeric id.
 *
 * @param context
 * @param spannable
 */
private fun contentUrls(context: HTVActivity, spannable: Spannable?) {
    if (spannable != null) {
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

        for (span in spans) {
            val url = span.url

            // A url such as "content/story/123" becomes a GetContentSpan for id 123.
            if (url.indexOf(CONTENT_PATH) == 0) {
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                // The span is removed before the id is parsed, so a link whose last segment is not
                // an integer stays in the text as plain, untappable text.
                spannable.removeSpan(span)
                val i = url.lastIndexOf('/')
                val couldBeId = if (i > -1) url.substring(i + 1) else ""
                val id = try {
                    couldBeId.toInt()
                } catch (e: Exception) {
                    Timber.tag("UrlUtils")
                    Timber.i(
                        "url: $url - coidString: $couldBeId"
                    )
                    Timber.tag(context.LOG_TAG)
                    Timber.e(e, "Unexpected content URI: $url")
                    continue
                }
                spannable.setSpan(GetContentSpan(context, id), start, end, 0)
            }
        }
    }
}
