/*
 * Finds every meta tag in an in-app message's HTML with one regex, splits its attributes with a
 * second, and builds a map from lower-case name to trimmed content. Two entries of that map decide
 * the returned IamMetaData. When a name repeats, the later tag wins, because toMap keeps the last
 * pair.
 */
package com.torneren.android.app.utils

import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertyConstants
import com.torneren.android.app.ads_analytics.firebase.IamMetaData

/**
 * Reads the htv meta tags of an in-app message's HTML, e.g.
 * `<meta name="htv-welcome-gate" content="true">` and `<meta name="htv-solicit-type" content="push">`.
 */
object IamMetaTagParser {
    /** One `<meta ...>` tag. */
    private val META_TAG_REGEX = Regex("<meta\\b[^>]*>", RegexOption.IGNORE_CASE)

    /** One attribute of a tag, its value in double or single quotes. */
    private val ATTRIBUTE_REGEX = Regex("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')")

    /**
     * The welcome-gate flag (true only for content "true") and the solicit type (null when absent or
     * blank) of [html]; null when [html] is null or blank, or holds no html tag at all.
     */
    fun parse(html: String?): IamMetaData? {
        // Text with no '<' cannot hold a tag, so it gives null rather than a result with every
        // flag off.
        if (html.isNullOrBlank() || !html.contains('<')) return null
        // name (lower case) -> content of every meta tag that has both attributes
        val metaContents = META_TAG_REGEX.findAll(html).mapNotNull { tag ->
            val attributes = ATTRIBUTE_REGEX.findAll(tag.value).associate { attribute ->
                attribute.groupValues[1].lowercase() to
                    attribute.groupValues[2].ifEmpty { attribute.groupValues[3] }
            }
            // Attribute keys are lower-cased above, so NAME="..." also counts; a tag without both
            // name and content, e.g. a charset tag, is dropped.
            val name = attributes["name"] ?: return@mapNotNull null
            val content = attributes["content"] ?: return@mapNotNull null
            name.lowercase() to content.trim()
        }.toMap()
        // E.g. content " TRUE " trims to "TRUE" and counts as true; a solicit content of "  "
        // trims to blank and gives null, the same as an absent tag.
        return IamMetaData(
            isWelcomeGate = metaContents[FirebaseUserPropertyConstants.META_TAG_WELCOME_GATE]
                .equals(FirebaseUserPropertyConstants.VALUE_TRUE, ignoreCase = true),
            solicitType = metaContents[FirebaseUserPropertyConstants.META_TAG_SOLICIT_TYPE]?.takeIf { it.isNotBlank() }
        )
    }
}
