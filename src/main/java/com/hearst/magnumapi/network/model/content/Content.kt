package com.hearst.magnumapi.network.model.content

import com.hearst.magnumapi.network.model.data.Meta

/** A piece of content (an article): its id [coid], [title], html [body] and targeting [meta]. */
data class Content(
    val coid: Int = 0,
    val title: String? = null,
    val body: String? = null,
    val meta: Meta? = null,
)
