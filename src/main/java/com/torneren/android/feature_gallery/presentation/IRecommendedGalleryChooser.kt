package com.torneren.android.feature_gallery.presentation

/**
 * Chooses the gallery recommended after the one being viewed.
 */
interface IRecommendedGalleryChooser
