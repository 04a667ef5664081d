/*
 * Checks the HTML snippets HtmlTags.toHtml builds for a player page. The loader script must set up
 * the player global and its cmd queue before naming the script source. The player script must
 * queue a render call on that same global and register one listener per AdEvent. Basic mode must
 * switch to its own global, and plain tags must simply wrap their content.
 */
package app.html

import event.AdEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import player.PlayerType

class HtmlTagsTest {

  @Test
  fun playerPageDeclaresTheGlobalThatTheRenderCallPushesTo() {
    val loader = HtmlTags.toHtml(HtmlTagType.SCRIPT_SRC, "", "https://cdn.example/player.js", PlayerType.ELEMENTS)
    val player = HtmlTags.toHtml(HtmlTagType.SCRIPT_PLAYER, "", "{playerId:'p1'}", PlayerType.ELEMENTS)
    val name = PlayerType.ELEMENTS.variableName(false)
    // The loader must open by creating the global and its empty cmd array, ahead of the src
    // attribute that closes the tag.
    assertTrue(loader.startsWith("<script>window.$name={},window.$name.cmd=[];"))
    assertTrue(loader.endsWith("src=\"https://cdn.example/player.js\"></script>"))
    assertTrue(player.contains("$name.cmd.push(function(){$name({playerId:'p1'}).render('ConnatixAndroidSDK'"))
    // Every ad event is forwarded to the Android interface
    AdEvent.values().forEach {
      // Because this iterates AdEvent.values(), adding an event fails the test until toHtml emits
      // a listener for it.
      assertTrue(player.contains("externalAdService.on('${it.eventName}'"))
    }
  }

  @Test
  fun basicPlayerModeUsesItsOwnGlobal() {
    val basic = PlayerType.ELEMENTS.variableName(true)
    assertTrue(basic != PlayerType.ELEMENTS.variableName(false))
    val player = HtmlTags.toHtml(HtmlTagType.SCRIPT_PLAYER, "", "{}", PlayerType.ELEMENTS, basicPlayerMode = true)
    assertTrue(player.contains("$basic.cmd.push("))
  }

  @Test
  fun tagsWrapTheContentAndScriptTakesItsSourceOnlyWhenGiven() {
    assertEquals("<script>a()</script>", HtmlTags.toHtml(HtmlTagType.SCRIPT, "", "a()", PlayerType.ELEMENTS))
    // A non-empty second argument becomes the src attribute; with an empty one, as in the line
    // above, the content goes between the tags.
    assertEquals("<script src=\"s.js\"></script>", HtmlTags.toHtml(HtmlTagType.SCRIPT, "s.js", "", PlayerType.ELEMENTS))
    assertEquals("<title>T</title>", HtmlTags.toHtml(HtmlTagType.TITLE, "", "T", PlayerType.ELEMENTS))
    assertEquals("<p>T</p>", HtmlTags.toHtml(HtmlTagType.P, "", "T", PlayerType.ELEMENTS))
    assertEquals("<div>T</div>", HtmlTags.toHtml(HtmlTagType.DIV, "", "T", PlayerType.ELEMENTS))
  }
}
