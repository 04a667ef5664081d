package com.torneren.android.app.videoplayer.fragment

import com.torneren.android.app.videoplayer.VideoPlayerFragmentProvider

/**
 * Provides the core video player fragment.
 */
class CoreVideoPlayerFragmentProvider : VideoPlayerFragmentProvider
