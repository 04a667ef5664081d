package com.hearst.magnumapi.network.model.data

/** Ad and analytics targeting of a page or piece of content. */
data class Meta(
    var ad_cat: String? = null,
    var ad_dfp_tagV2: String? = null,
    var analytics_screenname: String? = null,
    var url: String? = null,
    var collection: String? = null,
    var section: String? = null,
    var subsection: String? = null,
    var all_collections: String? = null,
) {
    /** The DFP tag ads use after the app's ad prefix (the "V2" tag the API sends). */
    val adDfpTag: String? get() = ad_dfp_tagV2
}
