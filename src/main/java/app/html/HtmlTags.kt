/*
 * Builds HTML markup as strings for a page that hosts a player. toHtml picks a template by tag
 * type and inserts content and src as given, without escaping. The SCRIPT_SRC markup creates the
 * global player object and its cmd array. The SCRIPT_PLAYER markup pushes onto that array, so it
 * must appear later in the page.
 */
package app.html

import event.AdEvent
import player.PlayerType

/**
 * The HtmlTags Class.
 *
 * Contains html-tag related functions to help generating html code.
 */
abstract class HtmlTags {

  companion object {
    @JvmStatic
    fun toHtml(type: HtmlTagType, src: String, content: String, playerType: PlayerType, basicPlayerMode: Boolean = false): String {
      return when (type) {
        HtmlTagType.TITLE -> {
          "<title>$content</title>"
        }
        HtmlTagType.H1 -> {
          "<h1>$content</h1>"
        }
        HtmlTagType.P -> {
          "<p>$content</p>"
        }
        HtmlTagType.DIV -> {
          "<div>$content</div>"
        }
        // With an empty src, content becomes the inline script body; otherwise both the src
        // attribute and the content are written.
        HtmlTagType.SCRIPT -> if (src.isEmpty()) "<script>$content</script>" else "<script src=\"$src\">$content</script>"
        // Defines the player global with an empty cmd array before loading the script at content,
        // so a later SCRIPT_PLAYER push has an array to use.
        HtmlTagType.SCRIPT_SRC -> "<script>window.${playerType.variableName(basicPlayerMode)}={},window.${playerType.variableName(basicPlayerMode)}.cmd=[]; document.body.style.margin = 0;</script>" +
            "<script type=\"text/javascript\" src=\"$content\"></script>"
        HtmlTagType.SCRIPT_PLAYER -> {
          // The render callback returns silently on error; otherwise it stores api as
          // window.player and notifies the Android interface.
          var function = "function(error, api){" +
                  "if(error){return;} " +
                  "window.player = api; " +
                  "window.androidSDKInterface.playerIsRendered('playerRendered'); "
          // Forward every ad event of the player to the Android interface
          AdEvent.values().forEach {
            // Each listener passes the event name and JSON-serialized data to getIMAPlayerEvent.
            function += "window.player._internals.externalAdService.on('${it.eventName}', (data) => { window.androidSDKInterface.getIMAPlayerEvent('${it.eventName}', JSON.stringify(data));});"
          }
          // Closes the callback body opened above.
          function+="}"
          "<script id=\"ConnatixAndroidSDK\">${playerType.variableName(basicPlayerMode)}.cmd.push(function(){${playerType.variableName(basicPlayerMode)}($content).render('ConnatixAndroidSDK', $function);});</script>"
        }
      }
    }
  }
}
