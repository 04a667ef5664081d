package com.torneren.android.app.utils

import com.hearst.magnumapi.network.model.data.Meta

/**
 * Reads analytics values out of a content's [Meta].
 */
object ContentMetaUtils {
    /**
     * The content's category: its ad category (`ad_cat`, e.g. "weather"); null when missing or blank.
     */
    fun extractCategory(meta: Meta): String? = meta.ad_cat?.takeIf { it.isNotBlank() }
}
