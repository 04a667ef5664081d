package com.hearst.magnumapi.network.model.content

import com.hearst.magnumapi.network.model.data.Meta

/**
 * A piece of content (an article): its id [coid], [title], html [body], targeting [meta] and the
 * [embeds] shown below its text.
 */
data class Content(
    val coid: Int = 0,
    val title: String? = null,
    val body: String? = null,
    val meta: Meta? = null,
    val embeds: List<Embed>? = null,
) {
    /** An embed of the content: its [html] (markup or an iframe) and its [height] in dp, if set. */
    data class Embed(val html: String = "", val height: Int? = null)
}
