package com.torneren.android.feature_gallery.presentation

/**
 * Builds the slide show of a gallery.
 */
interface ISlideShowCreator
