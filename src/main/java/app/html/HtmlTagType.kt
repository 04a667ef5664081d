/*
 * Seven constants and no fields; values() and each ordinal follow declaration order, so reordering
 * the constants changes them.
 */
package app.html

/**
 * The kinds of HTML snippet [HtmlTags.toHtml] can emit.
 */
enum class HtmlTagType {
  TITLE,
  H1,
  P,
  DIV,
  SCRIPT,
  SCRIPT_SRC,
  SCRIPT_PLAYER
}
