/*
 * Works in two steps that belong together. replaceBrokenHtmlListTags renames ul, ol and li to
 * prefixed names before Html.fromHtml. HtmlListTagHandler, passed to that same call, receives
 * those unknown tags and writes line breaks, indents and markers into the output. The handler
 * keeps a stack of open lists that outlives a call, so reusing an instance carries over any list
 * left open.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/** Prefix of the list tags that [replaceBrokenHtmlListTags] renames for [HtmlListTagHandler]. */
private const val LIST_TAG_PREFIX = "htv_"
/**
 * Names are lower case to match the rewrite, which writes the prefix plus the lower-cased name:
 * "<UL class=x>" becomes "<htv_ul class=x>" and "</Li>" becomes "</htv_li>"; handleTag lower-cases
 * incoming tags too.
 */
private const val UNORDERED_LIST_TAG = "${LIST_TAG_PREFIX}ul"
private const val ORDERED_LIST_TAG = "${LIST_TAG_PREFIX}ol"
private const val LIST_ITEM_TAG = "${LIST_TAG_PREFIX}li"

/** An opening or closing ul, ol or li tag (not e.g. `<link>`). */
private val LIST_TAG_REGEX = Regex("<(/?)(ul|ol|li)(?=[\\s>/])", RegexOption.IGNORE_CASE)

/**
 * Html.fromHtml renders lists poorly (no numbers for ol, no nesting), and hands only tags it does
 * not know to a TagHandler: so ul, ol and li are renamed (e.g. `<li>` to `<htv_li>`) for
 * [HtmlListTagHandler] to draw.
 */
fun replaceBrokenHtmlListTags(html: String): String =
    LIST_TAG_REGEX.replace(html) { match ->
        "<${match.groupValues[1]}$LIST_TAG_PREFIX${match.groupValues[2].lowercase()}"
    }

/**
 * Draws the lists renamed by [replaceBrokenHtmlListTags]: each item on its own line, indented per
 * nesting level, with "• " in unordered lists and "1. ", "2. ", ... in ordered ones.
 */
class HtmlListTagHandler : Html.TagHandler {

    /** An open list: ordered or not, and the number of its last item. */
    private class OpenList(val isOrdered: Boolean, var itemCount: Int = 0)

    /** The open lists, innermost last. */
    private val openLists = ArrayDeque<OpenList>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag.lowercase()) {
            UNORDERED_LIST_TAG, ORDERED_LIST_TAG -> {
                if (opening) {
                    // The list's kind is fixed when it opens; a closing tag only pops the
                    // innermost list.
                    openLists.addLast(OpenList(isOrdered = tag.equals(ORDERED_LIST_TAG, ignoreCase = true)))
                } else {
                    // removeLastOrNull lets a stray closing tag with no open list pass without
                    // error.
                    openLists.removeLastOrNull()
                }
                // Opening and closing a list both break the line, so text before and after a list
                // starts on its own line.
                startNewLine(output)
            }
            LIST_ITEM_TAG -> {
                startNewLine(output)
                if (opening) {
                    // One indent per level beyond the first: top-level items get none, and items
                    // of a list nested in another get four spaces; with no open list, size - 1 is
                    // -1 and is raised to 0.
                    output.append(INDENT.repeat((openLists.size - 1).coerceAtLeast(0)))
                    // An item outside any list is drawn as a bullet.
                    val list = openLists.lastOrNull()
                    if (list != null && list.isOrdered) {
                        // Counts are kept per list, so a nested ordered list restarts at 1 and the
                        // outer list resumes its own count afterwards: 1, 2, nested 1, then outer
                        // 3.
                        list.itemCount++
                        output.append("${list.itemCount}. ")
                    } else {
                        output.append(BULLET)
                    }
                }
            }
        }
    }

    /**
     * Adds a newline only when the output has text that does not already end in one, so
     * consecutive tags leave no blank lines and nothing is added at the very start.
     */
    private fun startNewLine(output: Editable) {
        if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
    }

    companion object {
        private const val BULLET = "\u2022 "
        private const val INDENT = "    "
    }
}
