package com.torneren.android.app.videoplayer

/**
 * Provides the video player fragment.
 */
interface VideoPlayerFragmentProvider
