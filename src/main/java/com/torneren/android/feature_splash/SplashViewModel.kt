package com.torneren.android.feature_splash

import com.torneren.android.app.application.appconfig.AppConfigRepo
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.preferences.OnboardingPreferences

/**
 * State of the splash screen, shown for [totalSplashTime] milliseconds while the app config loads.
 */
class SplashViewModel(
    private val dispatchers: CoroutineDispatcherProvider,
    private val onboardingStore: OnboardingPreferences,
    private val totalSplashTime: Long,
    private val appConfigRepo: AppConfigRepo
)
