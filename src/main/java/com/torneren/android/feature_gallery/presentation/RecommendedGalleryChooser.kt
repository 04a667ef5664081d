package com.torneren.android.feature_gallery.presentation

import com.torneren.android.feature_gallery.domain.GalleryStore

/**
 * Chooses recommended galleries, skipping those [galleryStore] holds as viewed.
 */
class RecommendedGalleryChooser(
    private val galleryStore: GalleryStore
) : IRecommendedGalleryChooser
