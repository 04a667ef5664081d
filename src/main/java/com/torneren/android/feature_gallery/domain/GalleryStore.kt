package com.torneren.android.feature_gallery.domain

/**
 * Stored state of the user's gallery viewing.
 */
interface GalleryStore {
    var userViewedAGallery: Boolean
    var viewedGalleries: MutableSet<String>
}
