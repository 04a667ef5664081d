package com.torneren.android.feature_gallery.ui

import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.feature_gallery.domain.GalleryStore
import com.torneren.android.feature_gallery.presentation.ISlideShowCreator

/**
 * State of the gallery screen.
 */
class GalleryViewModel(
    private val dispatchers: CoroutineDispatcherProvider,
    private val galleryStore: GalleryStore,
    private val braze: BrazeAnalytics,
    private val slideShowCreator: ISlideShowCreator,
    private val appConfigManager: AppConfigManager,
    private val firebaseUserPropertiesCoordinator: FirebaseUserPropertiesCoordinator
)
