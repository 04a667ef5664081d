package com.torneren.android.feature_gallery.presentation

/**
 * Builds slide shows, ending each with a recommended gallery.
 */
class SlideShowCreator(
    private val recommendedGalleryChooser: IRecommendedGalleryChooser
) : ISlideShowCreator
