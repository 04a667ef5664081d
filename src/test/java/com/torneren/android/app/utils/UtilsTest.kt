/*
 * Checks the app's small helpers under Robolectric, each test feeding one helper its edge cases
 * and asserting the result. The helpers cover coid and media-path extraction from uris, meta-tag
 * parsing, domain matching, the web view cache's eviction order, size-change callbacks of the
 * custom layouts, HTML-to-link text and the logging accessibility delegate. Most tests need only
 * the application context. The link test needs a real activity, and the document-uri case first
 * registers provider entries with the shadow package manager.
 */
package com.torneren.android.app.utils

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.net.Uri
import android.provider.DocumentsContract
import android.view.View
import android.view.View.MeasureSpec
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import com.torneren.android.app.ads_analytics.AdLoaderAmazonTest
import com.torneren.android.app.utils.span.ClickableSpanNoUnderline
import com.torneren.android.app.utils.span.URLSpanNoUnderline
import timber.log.Timber
import android.webkit.WebView
import android.widget.FrameLayout
import com.torneren.android.app.customview.sizechangedlistener.CustomConstraintLayout
import com.torneren.android.app.customview.sizechangedlistener.CustomFrameLayout
import com.torneren.android.app.customview.sizechangedlistener.CustomLinearLayout
import com.torneren.android.app.customview.sizechangedlistener.CustomRelativeLayout
import com.torneren.android.app.customview.sizechangedlistener.SizeChangeListenerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The app's start may have started Koin. */
    @After
    fun tearDown() = stopKoin()

    /**
     * A numeric last path segment is parsed as the id. A non-numeric last segment and a null uri
     * both give 0 rather than null, so callers must treat 0 as no id.
     */
    @Test
    fun `coid comes from a numeric last path segment only`() {
        assertEquals(123456, getCoidFromUriLastPath(Uri.parse("https://news.example.com/article/some-story/123456")))
        assertEquals(0, getCoidFromUriLastPath(Uri.parse("https://news.example.com/article/some-story")))
        assertEquals(0, getCoidFromUriLastPath(null))
    }

    @Test
    fun `iam meta tags are read in any attribute order, else defaults or null`() {
        // The two tags differ in attribute order (content before name, then name before content),
        // in quote style and in self-closing, so the parser must not depend on any of these.
        val html = """<html><head><meta content="true" name="htv-welcome-gate">
            <meta name='htv-solicit-type' content='push'/></head></html>"""
        val parsed = IamMetaTagParser.parse(html)!!
        assertTrue(parsed.isWelcomeGate)
        assertEquals("push", parsed.solicitType)
        // A page without the tags still parses, to false and null, while null input and text that
        // is not an HTML document give no result at all.
        val plain = IamMetaTagParser.parse("<html><body>Hi</body></html>")!!
        assertFalse(plain.isWelcomeGate)
        assertNull(plain.solicitType)
        assertNull(IamMetaTagParser.parse(null))
        assertNull(IamMetaTagParser.parse("not html"))
    }

    @Test
    fun `media paths come from file and photo uris, not other schemes`() {
        // A file uri yields its path and the photos provider's content uri yields its last
        // segment, while an https uri is not resolved.
        assertEquals("/sdcard/a.jpg", MediaUtils.getPath(context, Uri.parse("file:///sdcard/a.jpg")))
        assertEquals("42", MediaUtils.getPath(context, Uri.parse("content://com.google.android.apps.photos.content/p/42")))
        assertNull(MediaUtils.getPath(context, Uri.parse("https://example.com/a.jpg")))
        // Document uris of the downloads and media providers: a prefixed id, a media type other
        // than image, video or audio.
        listOf("com.android.providers.downloads.documents", "com.android.providers.media.documents").forEach {
            // Each authority is registered as a provider with a
            // DocumentsContract.PROVIDER_INTERFACE intent filter, so the platform treats these
            // uris as document uris when getPath checks them.
            val provider = ProviderInfo().apply { authority = it; packageName = it; name = "$it.Provider" }
            shadowOf(context.packageManager).addOrUpdateProvider(provider)
            shadowOf(context.packageManager).addIntentFilterForProvider(
                ComponentName(it, provider.name), IntentFilter(DocumentsContract.PROVIDER_INTERFACE)
            )
        }
        // The id "msf%3A12" is "msf:12", whose prefix is not a plain number, and the media uri
        // names the type "document"; both resolve to null.
        assertNull(MediaUtils.getPath(context, Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A12")))
        assertNull(MediaUtils.getPath(context, Uri.parse("content://com.android.providers.media.documents/document/document%3A5")))
    }

    @Test
    fun `domain helpers match the host and its subdomains only`() {
        // The url has no scheme and a two-level subdomain, and it still matches through the second
        // entry of the list.
        assertTrue(matchesDomainInList("news.sub.example.com/path", listOf("example.org", "example.com")))
        // The host ends in example.org, so having "example.com" as its leading labels is not a
        // match.
        assertFalse(urlContainsDomain("https://example.com.example.org/a", "example.com"))
        assertFalse(matchesDomainInList("https://example.com", emptyList()))
        // A missing scheme is filled with https, and an existing http scheme is kept.
        assertEquals("https://example.com", getURLWithProtocol("example.com"))
        assertEquals("http://example.com", getURLWithProtocol("http://example.com"))
    }

    @Test
    fun `web view cache destroys the web view of the least recently used entry`() {
        // With room for two entries, each later put evicts one; the test checks that eviction
        // destroys both a bare web view and one nested in a layout.
        val cache = WebViewCache(maxSize = 2)
        val first = FrameLayout(context).apply { addView(WebView(context)) }
        val firstWebView = first.getChildAt(0) as WebView
        cache.put(1, first)
        cache.put(2, WebView(context))
        assertSame(first, cache.get(1))
        val second = cache.get(2) as WebView
        // 1 is now the most recently used entry, so 2 goes first, then 1.
        cache.get(1)
        // Evicts key 2, destroying its web view while key 1's nested web view is left alone.
        cache.put(3, View(context))
        assertTrue(shadowOf(second).wasDestroyCalled())
        assertFalse(shadowOf(firstWebView).wasDestroyCalled())
        // Evicts key 1, since key 3 was used later; the nested web view is destroyed and also
        // removed from its parent layout.
        cache.put(4, View(context))
        assertTrue(shadowOf(firstWebView).wasDestroyCalled())
        assertEquals(0, first.childCount)
    }

    @Test
    fun `size-change layouts report each new size to the callback`() {
        // Each of the four layouts gets the same exact 300 by 200 measure and two identical layout
        // passes.
        listOf(
            CustomFrameLayout(context), CustomLinearLayout(context),
            CustomRelativeLayout(context), CustomConstraintLayout(context)
        ).forEach { layout ->
            val sizes = mutableListOf<Pair<Int, Int>>()
            (layout as SizeChangeListenerLayout).setSizeChangeCallback { w, h -> sizes += w to h }
            (layout as ViewGroup).measure(
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)
            )
            layout.layout(0, 0, 300, 200)
            // The second pass has unchanged bounds and must not call back again, so exactly one
            // size is recorded.
            layout.layout(0, 0, 300, 200)
            // The class name is the assertion message, so a failure names the layout.
            assertEquals(layout.javaClass.simpleName, listOf(300 to 200), sizes)
        }
    }

    @Test
    fun `hrefs become underline-free links, lists are drawn, empty input clears the text`() {
        // setStringWithHrefs takes an activity, so one is built from another test's activity class
        // and brought to the resumed state.
        val activity = Robolectric.buildActivity(AdLoaderAmazonTest.TestActivity::class.java).setup().get()
        val textView = TextView(activity)
        val html = "\n<p>Read <a href=\"https://example.com\">this</a> and <a href=\"content/story/77\">that</a></p>" +
            "<ol><li>one</li><li>two</li></ol>\n"
        assertTrue(textView.setStringWithHrefs(activity, html))
        val text = textView.text as Spanned
        // The text must start at the paragraph's words with no leading newline, and end with the
        // list drawn as numbered lines with no trailing newline.
        assertTrue(text.toString(), text.startsWith("Read this and that") && text.endsWith("1. one\n2. two"))
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The absolute href becomes URLSpanNoUnderline and the relative one
        // ClickableSpanNoUnderline. Comparing the whole set of span classes also rules out any
        // other clickable span being left.
        assertEquals(setOf(URLSpanNoUnderline::class, ClickableSpanNoUnderline::class), spans.map { it::class }.toSet())
        // Null input returns false and empties the view.
        assertFalse(textView.setStringWithHrefs(activity, null))
        assertEquals("", textView.text.toString())
    }

    @Test
    fun `accessibility delegate logs each call and keeps the default result`() {
        // Timber's forest is global, so lines are captured by a tree planted for this test alone.
        val logs = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logs += "$tag: $message"
            }
        }
        Timber.plant(tree)
        try {
            val view = View(context).apply {
                accessibilityDelegate = LoggingAccessibilityDelegate("button")
                // Without a click listener the view would not handle ACTION_CLICK, and the call
                // would return false.
                setOnClickListener { }
            }
            assertTrue(view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
            // The expected line carries the delegate's tag, the label passed in, ACTION_CLICK's
            // value 16 and the default handling result.
            assertTrue(logs.toString(), "LoggingAccessibilityDelegate: button performAccessibilityAction: action: 16, handled: true" in logs)
        } finally {
            // Uprooting in finally keeps the tree from capturing later tests' logs even when an
            // assertion fails.
            Timber.uproot(tree)
        }
    }
}
