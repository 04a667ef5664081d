/*
 * Wires the app's object graph for the Koin dependency-injection library as a set of modules,
 * which the Application starts together through the appModules list. Each definition says how one
 * type is built: a single is created on its first request and then reused for the life of the Koin
 * container, while a factory builds a new object on every request. Constructor arguments are
 * filled by get(), which looks up whichever definition is bound to the needed type in any loaded
 * module. Because of that lookup, several interfaces here resolve to one shared object, for
 * example the Api instance or the preference stores. A single that depends on a factory keeps the
 * one instance it received when it was first built.
 */
package com.torneren.android.app.di

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.view.ViewGroup

import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.hearst.android.hub.twcapi.TwcService
import com.hearst.magnumapi.network.ApiService
import com.hearst.magnumapi.network.ApiServiceImpl
import com.hearst.magnumapi.network.WeatherDataGetter
import com.hearst.magnumapi.network.dewy.DewyApi
import com.hearst.magnumapi.network.gson.AppGson
import com.torneren.android.api_utils.LogInterceptor
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.AdService
import com.torneren.android.app.ads_analytics.AmazonSlotProvider
import com.torneren.android.app.ads_analytics.AmazonSlotProviderImpl
import com.torneren.android.app.ads_analytics.AnalyticsService
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.BrazeAnalyticsImpl
import com.torneren.android.app.ads_analytics.ComscoreWrapper
import com.torneren.android.app.ads_analytics.IAdService
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesManagerImpl
import com.torneren.android.app.application.BrazeGeoHashSetter
import com.torneren.android.app.application.CheckAppVersionSupported
import com.torneren.android.app.application.GetAppInformation
import com.torneren.android.app.application.GetAppInformationImpl
import com.torneren.android.app.application.HTVApplication
import com.torneren.android.app.application.HeaderLoader
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.application.appconfig.AppConfigManagerImpl
import com.torneren.android.app.application.appconfig.AppConfigRepo
import com.torneren.android.app.application.appconfig.AppConfigRepoImpl
import com.torneren.android.app.application.appconfig.sources.AppConfigBakedJsonSource
import com.torneren.android.app.application.appconfig.sources.AppConfigDeviceStorageSource
import com.torneren.android.app.application.deeplink.DeeplinkSolverImpl
import com.torneren.android.app.application.deeplink.HTVBrazeDeeplinkHandler
import com.torneren.android.app.application.permissions.PermissionRequestInterceptor
import com.torneren.android.app.application.permissions.PermissionRequestInterceptorImpl
import com.torneren.android.app.application.widget.WidgetViewPendingIntentCreatorImpl
import com.torneren.android.app.braze.domain.CheckAndUpdateSharedEmail
import com.torneren.android.app.ccpa.CCPAHandler
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.ccpa.CCPARepositoryImpl
import com.torneren.android.app.ccpa.GetCCPASettingsForStation
import com.torneren.android.app.ccpa.UpdateUserOptOutOfSaleStatusForOneTrust
import com.torneren.android.app.ccpa.data.remote.CCPAApiFactory
import com.torneren.android.app.ccpa.data.remote.CCPARemoteDataSource
import com.torneren.android.app.consent.ConsentEventManager
import com.torneren.android.app.consent.ConsentUtils
import com.torneren.android.app.consent.KetchManager
import com.torneren.android.app.consent.KetchToggleConfig
import com.torneren.android.app.consent.adapters.CCPAConsentUpdaterImpl
import com.torneren.android.app.consent.adapters.ComscoreConsentImpl
import com.torneren.android.app.consent.adapters.PrivacyConfigProviderImpl
import com.torneren.android.app.customview.appbar.AnimationSettingsChecker
import com.torneren.android.app.customview.appbar.AnimationSettingsCheckerImpl
import com.torneren.android.app.customview.appbar.AppbarViewModel
import com.torneren.android.app.customview.appbar.nowcast.INowcastViewsManager
import com.torneren.android.app.customview.appbar.nowcast.NowcastViewsManager
import com.torneren.android.app.data.ApiModeStore
import com.torneren.android.app.data.GetApiState
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.data.network.GenericService
import com.torneren.android.app.data.network.GetApiStateImpl
import com.torneren.android.app.deeplink.translation.DeeplinkRepository
import com.torneren.android.app.deeplink.translation.DeeplinkRepositoryImpl
import com.torneren.android.app.deeplink.translation.data.DeeplinkApi
import com.torneren.android.app.deeplink.translation.data.DeeplinkRemoteDataSource
import com.torneren.android.app.deeplink.translation.data.DeeplinkService
import com.torneren.android.app.deeplink.translation.data.DeeplinkServiceImpl
import com.torneren.android.app.domain.CCPAConsentUpdater
import com.torneren.android.app.domain.ComscoreConsent
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.domain.GetMagnumContent
import com.torneren.android.app.domain.PrivacyConfigProvider
import com.torneren.android.app.domain.SetApiMode
import com.torneren.android.app.domain.ShareContent
import com.torneren.android.app.domain.WeatherAlertsEnabler
import com.torneren.android.app.feature_cream.CreamRecommendationsRepository
import com.torneren.android.app.feature_cream.GetCREamUrl
import com.torneren.android.app.feature_cream.ProcessVideoRecommendations
import com.torneren.android.app.feature_cream.VideoRecommendationMapper
import com.torneren.android.app.feature_settings.domain.GetBugReportEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSendTipsEmailInfo
import com.torneren.android.app.feature_settings.domain.GetSettingsScreenConfig
import com.torneren.android.app.feature_settings.presentation.SettingsViewModel
import com.torneren.android.app.feature_severe_weather.SevereWeatherAlertsViewModel
import com.torneren.android.app.feature_severe_weather.twc.LightningAlertManager
import com.torneren.android.app.feature_severe_weather.twc.StormAlertManager
import com.torneren.android.app.feature_severe_weather.twc.TwcAlertManagerImpl
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkerBitmapStore
import com.torneren.android.app.push.FirebaseUserPropertiesCoordinatorImpl
import com.torneren.android.app.push.ResyncBrazePushSubscriptions
import com.torneren.android.app.push.UserPushSubscriptions
import com.torneren.android.app.push.UserPushSubscriptionsManager
import com.torneren.android.app.push.UserPushSubscriptionsStoreImpl
import com.torneren.android.app.push.velsarix.VelsarixNotificationOpenHandler
import com.torneren.android.app.utils.AndroidDeviceInfoProvider
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.BackgroundJobsController
import com.torneren.android.app.utils.BackgroundJobsControllerImpl
import com.torneren.android.app.utils.BrazeDeviceIdProvider
import com.torneren.android.app.utils.BrazeFollowMeManager
import com.torneren.android.app.utils.BrazeFollowMeWeatherUtils
import com.torneren.android.app.utils.BrazePushTokenProvider
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.DeviceIdProvider
import com.torneren.android.app.utils.DeviceInfoProvider
import com.torneren.android.app.utils.HTVMapsInitializer
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.LightningAlertManagerInterface
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.PushTokenProvider
import com.torneren.android.app.utils.ResourceProvider
import com.torneren.android.app.utils.ResourceProviderImpl
import com.torneren.android.app.utils.ShareContentImpl
import com.torneren.android.app.utils.StationResourceResolver
import com.torneren.android.app.utils.StationResourceResolverImpl
import com.torneren.android.app.utils.StormAlertManagerInterface
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.WeatherAlertsEnablerImpl
import com.torneren.android.app.utils.WeatherDrawableResolver
import com.torneren.android.app.utils.WeatherDrawableResolverImpl
import com.torneren.android.app.utils.ZipCodeRetrieverInterface
import com.torneren.android.app.utils.content.GetContentMeta
import com.torneren.android.app.utils.location.ActiveZipTracker
import com.torneren.android.app.utils.location.AddressResolver
import com.torneren.android.app.utils.location.AddressResolverImpl
import com.torneren.android.app.utils.location.FusedLocationApiHelper
import com.torneren.android.app.utils.location.GetLocationHelper
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import com.torneren.android.app.utils.location.IZipGetter
import com.torneren.android.app.utils.location.LocationDisclaimerManager
import com.torneren.android.app.utils.location.ZipGetter
import com.torneren.android.app.utils.preferences.ApiModePreferences
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.ccpa.data.local.CCPALocalDataSource
import com.torneren.android.app.utils.location.LocationStateStore
import com.torneren.android.app.utils.preferences.AppPreferencesStorage
import com.torneren.android.app.utils.preferences.ArticlePreferences
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import com.torneren.android.app.utils.preferences.CCPAPreferences
import com.torneren.android.app.utils.preferences.FirebaseUserPropertiesPreferences
import com.torneren.android.app.utils.preferences.LocationStatePreferences
import com.torneren.android.app.utils.preferences.OnboardingPreferences
import com.torneren.android.app.utils.preferences.PushPreferences
import com.torneren.android.app.utils.preferences.SevereWeatherPreferences
import com.torneren.android.app.utils.preferences.WeatherPreferences
import com.torneren.android.app.utils.preferences.ZipPreferences
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_gallery.domain.GalleryStore
import com.torneren.android.app.videoplayer.AmazonPrerollParamsFetcher
import com.torneren.android.app.videoplayer.CaptionPreferenceManager
import com.torneren.android.app.videoplayer.VideoPlayerFragmentProvider
import com.torneren.android.app.videoplayer.fragment.CoreVideoPlayerFragmentProvider
import com.torneren.android.app.videoplayer.openwrap.GetOpenWrapConfig
import com.torneren.android.app.videoplayer.openwrap.OpenWrapPrerollParamsFetcher
import com.torneren.android.cream_api.CreamRemoteDataSource
import com.torneren.android.cream_api.CreamService
import com.torneren.android.cream_api.CreamServiceFactory
import com.torneren.android.feature_article_details.domain.SetAutoplayVideos
import com.torneren.android.feature_article_details.ui.viewholders.related.RelatedContentAnalytics
import com.torneren.android.feature_author_details.domain.AuthorRepository
import com.torneren.android.feature_closings.domain.ClosingsRepository
import com.torneren.android.feature_gallery.presentation.IRecommendedGalleryChooser
import com.torneren.android.feature_gallery.presentation.ISlideShowCreator
import com.torneren.android.feature_gallery.presentation.RecommendedGalleryChooser
import com.torneren.android.feature_gallery.presentation.SlideShowCreator
import com.torneren.android.feature_gallery.ui.GalleryViewModel
import com.torneren.android.feature_location_disclaimer.domain.CheckLocationPermissions
import com.torneren.android.feature_location_disclaimer.domain.GetLocationDisclaimerInfo
import com.torneren.android.feature_location_disclaimer.presentation.LocationDisclaimerViewModel
import com.torneren.android.feature_nowcast.domain.GetNowcastPlaybackData
import com.torneren.android.feature_nowcast.presentation.NowcastViewModel
import com.torneren.android.feature_search.data.SearchResultsMapper
import com.torneren.android.feature_search.domain.GetSearchResults
import com.torneren.android.feature_search.domain.GetUrlForLinkContent
import com.torneren.android.feature_search.domain.SearchRepository
import com.torneren.android.feature_search.presentation.SearchViewModel
import com.torneren.android.feature_splash.SplashViewModel
import com.torneren.android.feature_widget.data.WidgetRemoteDataSource
import com.torneren.android.feature_widget.domain.WidgetDataUpdater
import com.torneren.android.feature_widget.domain.WidgetRepository
import com.torneren.android.feature_widget.schedule.WidgetScheduler
import com.torneren.android.feature_widget.ui.WidgetRemoteViewFactory
import com.torneren.android.feature_widget.ui.WidgetUIUpdater
import com.torneren.android.feature_widget.ui.WidgetViewPendingIntentCreator
import com.pubmatic.openwrap.POWConfiguration

import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Passed unchanged to SplashViewModel as totalSplashTime; the unit is whatever that constructor
 * expects.
 */
private const val TOTAL_SPLASH_TIME = 3000L
/**
 * Only feeds ComscoreWrapper's isDefaultConsentDebug, so every wrapper built here gets the same
 * fixed value.
 */
private val isDebug = false

/**
 * Holds most app-wide services; its definitions mix singles and factories, and nothing here is
 * marked to be created at start, so each object is built on first request.
 */
val appModule = module {

    // The cast runs on the first request and throws ClassCastException if the running Application
    // is not this class; the single then serves that same application object.
    single<com.torneren.android.app.application.Application> {
        androidApplication() as com.torneren.android.app.application.Application
    }
    // Returns the Application single itself, so that class must implement BrazeGeoHashSetter;
    // ZipGetter and BrazeFollowMeWeatherUtils receive the application through this binding.
    single<BrazeGeoHashSetter> {
        get<com.torneren.android.app.application.Application>()
    }
    // A second single over the same androidApplication() object, cast to a different type.
    single<HTVApplication> {
        androidApplication() as HTVApplication
    }
    // Every request gets the same AndroidDispatchers value, because it is referenced rather than
    // constructed.
    single<CoroutineDispatcherProvider> { AndroidDispatchers }
    single<ResourceProvider> {
        ResourceProviderImpl(androidContext())
    }
    single<IHeaderLoader> {
        HeaderLoader()
    }

    single<KetchToggleConfig> {
        KetchToggleConfig(get())
    }

    // The string literal passed here is repeated in WidgetScheduler in widgetModule; the two are
    // independent literals, so changing one does not change the other.
    single<KetchManager> {
        KetchManager("wcvb", ketchToggleConfig = get(), ccpaRepository = get(), dispatchers = get())
    }

    // A single, so FusedLocationApiHelper and both location-disclaimer and severe-weather view
    // models share one manager and its state.
    single<ILocationDisclaimerManager> {
        LocationDisclaimerManager(get())
    }

    single {
        // Declared without a type argument, so it is bound only under its concrete class and must
        // be asked for as FirebaseAnalyticsManager, as DeeplinkSolver does.
        FirebaseAnalyticsManager(
            resourceResolver = get(), context = androidContext()
        )
    }
    single<FirebaseUserPropertiesManager> {
        // FirebaseAnalytics.getInstance is called once, on the first request for this single, with
        // the application as context.
        FirebaseUserPropertiesManagerImpl(FirebaseAnalytics.getInstance(androidApplication()))
    }

    factory<RelatedContentAnalytics> {
        RelatedContentAnalytics()
    }
    // The tracker uses Dispatchers.IO directly rather than the CoroutineDispatcherProvider single.
    // It takes one fresh ZipGetter from the factory below when it is first built and keeps it for
    // its lifetime.
    single<IActiveZipTracker> {
        ActiveZipTracker(
            context = androidContext(),
            dispatcher = Dispatchers.IO,
            zipStore = get(),
            zipGetter = get()
        )
    }
    // A factory, so each caller gets its own ZipGetter; the brazeGeoHashSetter argument resolves
    // to the Application object.
    factory<IZipGetter> {
        ZipGetter(
            context = androidContext(), addressResolver = get(), brazeGeoHashSetter = get()
        )
    }
    factory<CheckLocationPermissions> {
        CheckLocationPermissions(androidContext())
    }
    // appConfigManager resolves to the AppConfigManager single in appConfigModule.
    factory<GetLocationDisclaimerInfo> {
        GetLocationDisclaimerInfo(androidContext(), appConfigManager = get())
    }
    // One analytics service shared by AppConfigManagerImpl, NowcastViewsManager and any other
    // caller.
    single<IAnalyticsService> {
        AnalyticsService(dispatchers = get(), firebaseAnalyticsManager = get())
    }
    single<PermissionRequestInterceptor> {
        PermissionRequestInterceptorImpl(androidContext(), get())
    }
    // As a single, it builds one TwcAlertManager graph and one BrazeFollowMeManager when first
    // requested and keeps them, even though both are factories.
    single<FusedLocationApiHelper> {
        FusedLocationApiHelper(
            context = androidContext(),
            dispatchers = get(),
            locationDisclaimerManager = get(),
            stateStore = get(),
            twcAlertManager = get(),
            brazeFollowMeManager = get()
        )
    }
    // The first argument is positional, so it must stay first to match the constructor; the
    // context is passed by name.
    single<GetLocationHelper> {
        GetLocationHelper(
            get<CoroutineDispatcherProvider>(),
            context = androidContext()
        )
    }
    // The explicit type asks for the ApiModePreferences single, which is also the ApiModeStore
    // object, so the ad service sees the same mode that SetApiMode changes.
    single<IAdService> {
        AdService(
            context = androidContext(),
            dispatchers = get(),
            apiModePreferences = get<ApiModePreferences>()
        )
    }
    factory<CheckAppVersionSupported> {
        CheckAppVersionSupported(
            get()
        )
    }
    factory<AddressResolver> {
        AddressResolverImpl(
            androidContext()
        )
    }
    // consentUtils is the ConsentUtils single from ccpaModule, and ccpaRepo is the one
    // CCPARepository.
    factory<AmazonPrerollParamsFetcher> {
        AmazonPrerollParamsFetcher(
            context = androidContext(),
            ccpaRepo = get(),
            consentUtils = get()
        )
    }
    factory<OpenWrapPrerollParamsFetcher> {
        OpenWrapPrerollParamsFetcher(
            context = androidContext(),
            getOpenWrapConfig = get()
        )
    }
    // The AppConfigManager single is fetched once, and its getConfig is passed as a bound function
    // reference, so the solver calls getConfig each time it needs the config instead of holding
    // one snapshot.
    factory<DeeplinkSolver> {
        val appConfigManager = get<AppConfigManager>()
        // All arguments are positional, so this order must match the constructor's parameter
        // order.
        DeeplinkSolverImpl(
            get<FusedLocationApiHelper>(),
            appConfigManager::getConfig,
            get<FirebaseAnalyticsManager>(),
            get<BrazeAnalytics>(),
            get<CCPAHandler>(),
            get<FirebaseUserPropertiesCoordinator>()
        )
    }
    // A single, so its argument is resolved once on first request and kept for the rest of the
    // app's life.
    single<HTVBrazeDeeplinkHandler> {
        HTVBrazeDeeplinkHandler(get())
    }

    single<VelsarixNotificationOpenHandler> {
        VelsarixNotificationOpenHandler(get())
    }

    factory<AmazonSlotProvider> {
        AmazonSlotProviderImpl(androidContext())
    }

    // A parameterized factory: callers must pass the ViewGroup through parametersOf when they ask
    // for it, or resolution fails; each call builds a new manager bound to that view.
    factory<INowcastViewsManager> { (ui: ViewGroup) ->
        NowcastViewsManager(
            ui = ui,
            firebaseAnalyticsManager = get(),
            analyticsService = get(),
            brazeAnalytics = get(),
            navigator = get(),
            firebaseUserPropertiesCoordinator = get()
        )
    }

    // Stateless factories; the alert managers and nowcast definitions create a new resolver just
    // to read one resource id.
    factory<StationResourceResolver> {
        StationResourceResolverImpl()
    }

    factory<WeatherDrawableResolver> {
        WeatherDrawableResolverImpl()
    }

    // Returns whatever Api.getInstance() gave on first request; ContentRepository and
    // ClosingsRepository bind the same way, so the Api class serves all three interfaces.
    single<AuthorRepository> {
        get<Api>()
    }

    single<ContentRepository> {
        get<Api>()
    }

    factory<GetContentMeta> {
        GetContentMeta()
    }

    // contentRepository resolves to the ContentRepository single, that is, the Api instance.
    factory<GetMagnumContent> {
        GetMagnumContent(
            dispatchers = get(),
            contentRepository = get()
        )
    }

    factory<VideoPlayerFragmentProvider> {
        CoreVideoPlayerFragmentProvider()
    }

    single<CaptionPreferenceManager> {
        CaptionPreferenceManager(androidContext())
    }

    // The first argument is resolved by the constructor's first parameter type, the second
    // explicitly as BrazeAnalytics.
    factory<ShareContent> {
        ShareContentImpl(get(), get<BrazeAnalytics>())
    }

    // brazeInstance comes from the Braze factory but is captured once here, and severeWeatherStore
    // and articlePreferences are the shared preference singles.
    single<BrazeAnalytics> {
        BrazeAnalyticsImpl(
            context = androidContext(),
            activeZipTracker = get(),
            severeWeatherStore = get(),
            getContentMeta = get(),
            brazeInstance = get(),
            dispatchers = get(),
            articlePreferences = get()
        )
    }

    single<ClosingsRepository> {
        get<Api>()
    }

    // Each request builds a new wrapper, so ConsentUtils and ComscoreConsentImpl each hold a
    // distinct ComscoreWrapper object.
    factory<ComscoreWrapper> {
        ComscoreWrapper(get(), isDefaultConsentDebug = isDebug)
    }

    factory<BackgroundJobsController> {
        BackgroundJobsControllerImpl(context = androidContext())
    }

    factory<GetAppInformation> {
        GetAppInformationImpl(context = androidContext())
    }

    // apiModeStore is the ApiModePreferences single, the same object DewyApi's init read its
    // starting mode from.
    factory<SetApiMode> {
        SetApiMode(
            apiModeStore = get(),
            contentApi = get(),
            weatherApi = get()
        )
    }

    factory<SetAutoplayVideos> {
        SetAutoplayVideos(
            articleDetailSettings = get(),
            braze = get()
        )
    }

    // siteCode is read from resources each time this factory runs, using the resource id from a
    // fresh StationResourceResolverImpl; the lightning manager below is built from the same
    // inputs.
    factory<StormAlertManagerInterface> {
        StormAlertManager(
            siteCode = androidContext().getString(get<StationResourceResolver>().twcSiteCodeResId),
            braze = get<Braze>(),
            twcService = get(),
            stateStore = get(),
            appConfigManager = get(),
            getLocationHelper = get()
        )
    }

    factory<LightningAlertManagerInterface> {
        LightningAlertManager(
            siteCode = androidContext().getString(get<StationResourceResolver>().twcSiteCodeResId),
            braze = get<Braze>(),
            twcService = get(),
            stateStore = get(),
            appConfigManager = get(),
            getLocationHelper = get()
        )
    }

    // Each request builds a new ZipGetter, StormAlertManager and LightningAlertManager; the
    // constructor takes them positionally as storm, lightning, then zip.
    factory<TwcAlertManager> {
        val zipGetter = get<IZipGetter>()
        val stormAlertManagerInterface = get<StormAlertManagerInterface>()
        val lightningAlertManagerInterface = get<LightningAlertManagerInterface>()
        TwcAlertManagerImpl(
            stormAlertManagerInterface,
            lightningAlertManagerInterface,
            zipGetter
        )
    }

    factory<TwcService> {
        TwcService()
    }

    // Reuses the TwcAlertManager binding, so the TwcAlertManager interface itself extends
    // ZipCodeRetrieverInterface. Each get() builds a whole new alert-manager graph.
    factory<ZipCodeRetrieverInterface> {
        get<TwcAlertManager>()
    }

    factory<BrazeFollowMeManager> {
        BrazeFollowMeWeatherUtils(
            activeZipTracker = get(),
            brazeGeoHashSetter = get(),
            brazeAnalytics = get()
        )
    }

    // Android returns one SharedPreferences object per file name within a process, so this single
    // and any other getSharedPreferences call with this name read and write the same data.
    single<SharedPreferences> {
        androidContext().getSharedPreferences(
            "com.torneren.android",
            Context.MODE_PRIVATE
        )
    }

    // Subscriptions are stored with the AppGson.CUSTOM instance named here rather than a Gson from
    // Koin.
    single<UserPushSubscriptions.LocalStore> {
        UserPushSubscriptionsStoreImpl(
            preferences = get(),
            gson = AppGson.CUSTOM
        )
    }

    // The manager interface is bound to the UserPushSubscriptions class, built on the local store
    // single above.
    single<UserPushSubscriptionsManager> {
        UserPushSubscriptions(
            localStore = get(),
            braze = get()
        )
    }

    // weatherAlertsEnabler comes from weatherAlertsModule; get() finds definitions in any module
    // loaded with appModules.
    factory<ResyncBrazePushSubscriptions> {
        ResyncBrazePushSubscriptions(
            userPushSubscriptions = get(),
            severeWeatherStore = get(),
            weatherAlertsEnabler = get(),
        )
    }

    single<FirebaseUserPropertiesCoordinator> {
        FirebaseUserPropertiesCoordinatorImpl(
            preferences = get(),
            firebaseManager = get()
        )
    }

    factory<GetOpenWrapConfig> {
        GetOpenWrapConfig(
            appConfigManager = get()
        )
    }

    // okHttpClient is the one OkHttpClient single from networkModule, with its timeouts and
    // LogInterceptor.
    factory<CheckAndUpdateSharedEmail> {
        CheckAndUpdateSharedEmail(
            apiModeStore = get(),
            okHttpClient = get(),
            firebaseUserPropertiesCoordinator = get(),
            context = androidContext(),
            braze = get()
        )
    }

    // A factory that calls Braze.getInstance on each request; singles such as BrazeAnalyticsImpl
    // keep the instance they got at creation.
    factory<Braze> {
        Braze.getInstance(androidContext())
    }

    single<HTVMapsInitializer> {
        HTVMapsInitializer(androidContext())
    }

    // Takes the HTVMapsInitializer single, so the bitmap store and other users share one
    // initializer.
    single<MapMarkerBitmapStore> {
        MapMarkerBitmapStore(
            context = androidContext(),
            mapsInitializer = get()
        )
    }

    // get() for a Context resolves to the context Koin registered at start, the same one
    // androidContext() returns.
    factory<AnimationSettingsChecker> {
        AnimationSettingsCheckerImpl(context = get())
    }
}

/**
 * Builds the config repository from the bundled default JSON, the API and on-device storage; the
 * two sources are factories, but the repo single keeps the pair it got first.
 */
val appConfigModule = module {
    factory {
        // R.raw.appconfig_default is the raw resource read by the baked JSON source.
        AppConfigBakedJsonSource(androidContext(), R.raw.appconfig_default)
    }
    factory {
        AppConfigDeviceStorageSource(androidContext())
    }
    // bakedJsonSource and magnumApi are both AppConfigSource, so swapping their positions in the
    // call below still compiles and silently changes which source is used where.
    single<AppConfigRepo> {
        val bakedJsonSource = get<AppConfigBakedJsonSource>()
        val storageSource = get<AppConfigDeviceStorageSource>()
        val magnumApi = get<Api>()
        AppConfigRepoImpl(bakedJsonSource, magnumApi, storageSource)
    }
    // Both the repo and the analytics service are singles, so one config manager wraps one
    // repository for the whole app.
    single<AppConfigManager> {
        AppConfigManagerImpl(
            repo = get(),
            analyticsService = get()
        )
    }
}

/**
 * Privacy and consent wiring; the repository and ConsentUtils are singles, while most helpers
 * around them are factories.
 */
val ccpaModule = module {
    // Bound under whatever type build() returns. CCPARemoteDataSource picks it up through
    // ccpaApi = get(). It shares the app OkHttpClient, with its timeouts and logging.
    factory {
        CCPAApiFactory(okHttpClient = get()).build()
    }
    factory {
        // ccpaApi resolves to the object the factory above builds, so a new API object is made for
        // each data source.
        CCPARemoteDataSource(ccpaApi = get())
    }
    // localDataSource resolves to CCPAPreferences from preferencesModule, and
    // ccpaSettingsForStation to the GetCCPASettingsForStation factory below.
    single<CCPARepository> {
        CCPARepositoryImpl(
            ccpaSettingsForStation = get(),
            remoteDataSource = get(),
            localDataSource = get(),
        )
    }
    factory {
        GetCCPASettingsForStation(appConfigManager = get())
    }

    factory<CCPAConsentUpdater> {
        CCPAConsentUpdaterImpl(updateUserOptOutOf = get())
    }
    factory<ComscoreConsent> {
        ComscoreConsentImpl(comscoreWrapper = get())
    }
    factory<PrivacyConfigProvider> {
        // POWConfiguration.getInstance() is read again each time this factory runs.
        PrivacyConfigProviderImpl(powConfiguration = POWConfiguration.getInstance())
    }
    // deviceId is read when this factory runs and passed in as a value; the ConsentUtils single
    // holds the instance built at its own first request.
    factory {
        UpdateUserOptOutOfSaleStatusForOneTrust(
            brazeDeviceId = Braze.getInstance(androidContext()).deviceId,
            ccpaRepo = get()
        )
    }
    // One ConsentUtils for the app; AmazonPrerollParamsFetcher and ConsentEventManager both
    // receive this same object.
    single {
        ConsentUtils(
            ccpaRepository = get(),
            updateUserOptOutOfSaleStatusForOneTrust = get(),
            comscoreWrapper = get(),
            privacyConfigProvider = get(),
            ketchToggleConfig = get()
        )
    }

    // navigator resolves to the Navigator object from navigationModule.
    single<CCPAHandler> {
        CCPAHandler(toggleConfig = get(), ketchManager = get(), navigator = get())
    }
}

val preferencesModule = module {
    // Every preference class shares this one store over the app-wide preferences file, the file
    // of the SharedPreferences single in appModule.
    single<BasePreferencesStorage> {
        BasePreferencesStorage(context = androidContext())
    }
    // A separate store from the one above; in this file only CCPAPreferences takes it, as
    // appPreferencesStorage.
    single<AppPreferencesStorage> {
        AppPreferencesStorage(context = androidContext())
    }
    // ApiModeStore is the same object, so a mode set through one is read through the other.
    single<ApiModePreferences> {
        ApiModePreferences(storage = get())
    }
    single<ApiModeStore> {
        get<ApiModePreferences>()
    }
    // ArticlePreferences serves the article settings and the gallery store as one object.
    single<ArticlePreferences> {
        ArticlePreferences(storage = get())
    }
    single<ArticleDetailSettings> {
        get<ArticlePreferences>()
    }
    single<GalleryStore> {
        get<ArticlePreferences>()
    }
    // CCPAPreferences gets both storage singles, the shared one as storage and the other as
    // appPreferencesStorage.
    single<CCPALocalDataSource> {
        CCPAPreferences(storage = get(), appPreferencesStorage = get())
    }
    single<FirebaseUserPropertiesPreferences> {
        FirebaseUserPropertiesPreferences(storage = get())
    }
    // One SevereWeatherStore is shared by BrazeAnalyticsImpl, ResyncBrazePushSubscriptions and
    // WeatherAlertsEnablerImpl.
    single<SevereWeatherStore> {
        SevereWeatherPreferences(storage = get())
    }
    // Bound only under its own class, with no interface alias here.
    single<WeatherPreferences> {
        WeatherPreferences(storage = get())
    }
    // The onboardingStore of SplashViewModel.
    single<OnboardingPreferences> {
        OnboardingPreferences(storage = get())
    }
    single<PushPreferences> {
        PushPreferences(storage = get())
    }
    // The zipStore of ActiveZipTracker.
    single<ZipPreferences> {
        ZipPreferences(storage = get())
    }
    // The stateStore of FusedLocationApiHelper and the storm and lightning alert managers.
    single<LocationStateStore> {
        LocationStatePreferences(storage = get())
    }
}

/**
 * Navigator is referenced, not constructed, so the single returns that same value to CCPAHandler,
 * NowcastViewsManager and the others.
 */
val navigationModule = module {
    single<INavigator> {
        Navigator
    }
}

/**
 * These view models are declared with factory, so each get returns a new object; nothing here ties
 * one to a ViewModelStore.
 */
val viewmodelModule = module {
    factory {
        AppbarViewModel(
            dispatchers = get(),
            animationSettingsChecker = get(),
        )
    }
    // onboardingStore resolves to OnboardingPreferences and appConfigRepo to the AppConfigRepo
    // single.
    factory {
        SplashViewModel(
            dispatchers = get(),
            onboardingStore = get(),
            totalSplashTime = TOTAL_SPLASH_TIME,
            appConfigRepo = get()
        )
    }

    // A single here despite the module name, so one ConsentEventManager over the KetchManager and
    // ConsentUtils singles lives for the whole app.
    single<ConsentEventManager> {
        ConsentEventManager(ketchManager = get(), consentUtils = get())
    }
}

/**
 * Network clients and the API singletons.
 */
val networkModule = module {
    single<WeatherDataGetter> {
        // DewyApi is used by name, so it is an object; init runs once, on the first request, with
        // the cache directory and the API mode stored at that moment, and a later mode change does
        // not re-run it here.
        DewyApi.apply {
            init(androidContext().cacheDir, get<ApiModeStore>().getApiMode())
        }
    }
    // Each request calls Api.getInstance() again; the singles that alias Api keep the instance
    // from their own first request.
    factory<Api> {
        Api.getInstance()
    }
    single<ApiService> {
        // The zipGetter lambda calls get for the tracker each time it runs, so the active zip is
        // read at call time, not when ApiService is built.
        ApiServiceImpl(
            zipGetter = { get<IActiveZipTracker>().getActiveZip() },
            userAgent = "android/${Build.VERSION.RELEASE}/${Build.VERSION.SDK_INT}/5.8.11",
            weatherApi = get(),
        )
    }
    single<GetApiState> {
        GetApiStateImpl(
            context = androidContext(),
            apiModeStore = get(),
        )
    }

    // Shared by CCPAApiFactory, CreamServiceFactory and CheckAndUpdateSharedEmail, so changing
    // these 10 s connect and 15 s read timeouts or the interceptor changes all of them.
    single<OkHttpClient> {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(LogInterceptor())
            .build()
    }
    factory {
        GenericService()
    }
}

val deeplinkModule = module {
    factory<DeeplinkService> {
        // Builds its own client with createDefaultClient instead of taking the OkHttpClient
        // single.
        DeeplinkServiceImpl(client = DeeplinkServiceImpl.createDefaultClient(), baseUrl = "https://www.google.com")
    }
    factory {
        // Bound under the interface type that createService returns; each request makes a new
        // DeeplinkService and a new API object.
        get<DeeplinkService>().createService(DeeplinkApi::class.java)
    }
    factory {
        DeeplinkRemoteDataSource(
            deeplinkApi = get()
        )
    }
    // The repository is a single, so it keeps the one remote data source, and the API object
    // inside it, that it got first.
    single<DeeplinkRepository> {
        DeeplinkRepositoryImpl(
            remoteDataSource = get()
        )
    }
}

/**
 * Settings-screen providers; the three device, token and id providers are singles with no
 * constructor arguments.
 */
val settingsModule = module {
    single<DeviceInfoProvider> {
        AndroidDeviceInfoProvider()
    }
    single<PushTokenProvider> {
        BrazePushTokenProvider()
    }
    single<DeviceIdProvider> {
        BrazeDeviceIdProvider()
    }
    factory<GetSettingsScreenConfig> {
        GetSettingsScreenConfig(
            context = androidContext(),
            appConfigManager = get(),
            deviceIdProvider = get()
        )
    }
    factory<GetBugReportEmailInfo> {
        GetBugReportEmailInfo(
            context = androidContext(),
            getAppInformation = get(),
            appConfigManager = get(),
            deviceInfoProvider = get(),
            pushTokenProvider = get(),
            resourceProvider = get()
        )
    }
    factory<GetSendTipsEmailInfo> {
        GetSendTipsEmailInfo(
            appConfigManager = get(),
            resourceProvider = get()
        )
    }
    // The SettingsViewModel takes the ApiModeStore single directly and SetApiMode, which writes to
    // that same store.
    factory<SettingsViewModel> {
        SettingsViewModel(
            dispatchers = get(),
            apiModeStore = get(),
            setApiMode = get(),
            getSettingsConfig = get(),
            getBugReportEmailInfo = get(),
            getSendTipsEmailInfo = get(),
            setAutoplayVideos = get(),
            getAppInformation = get(),
            ccpaHandler = get(),
            ketchToggleConfig = get()
        )
    }
}

/**
 * Takes the same dependency set as SevereWeatherAlertsViewModel below, including the shared
 * LocationDisclaimerManager single.
 */
val locationDisclaimerModule = module {
    factory<LocationDisclaimerViewModel> {
        LocationDisclaimerViewModel(
            dispatchers = get(),
            checkLocationPermissions = get(),
            locationDisclaimerManager = get(),
            getLocationDisclaimerInfo = get(),
            firebaseManager = get(),
        )
    }
}

val severeWeatherModule = module {
    factory<SevereWeatherAlertsViewModel> {
        SevereWeatherAlertsViewModel(
            dispatchers = get(),
            checkLocationPermissions = get(),
            locationDisclaimerManager = get(),
            getLocationDisclaimerInfo = get(),
            firebaseManager = get(),
        )
    }
}

val searchModule = module {
    factory<SearchRepository> {
        get<Api>()
    }
    // TimeZone.getDefault() is read each time a mapper is built, so every mapper uses the default
    // zone as of its own creation.
    factory<SearchResultsMapper> {
        SearchResultsMapper(TimeZone.getDefault())
    }
    factory<GetSearchResults> {
        GetSearchResults(repository = get(), mapper = get())
    }
    // getMagnumContent is the GetMagnumContent factory from appModule, itself backed by the
    // ContentRepository single.
    factory<GetUrlForLinkContent> {
        GetUrlForLinkContent(getMagnumContent = get())
    }

    factory<SearchViewModel> {
        SearchViewModel(
            dispatchers = get(),
            getSearchResults = get(),
            getUrlForLinkContent = get()
        )
    }
}

val weatherAlertsModule = module {
    // Each request builds a new TwcAlertManager graph through twcAlertManager = get(), while
    // brazeAnalytics and severeWeatherStore are shared singles.
    factory<WeatherAlertsEnabler> {
        WeatherAlertsEnablerImpl(
            context = androidContext(),
            twcAlertManager = get(),
            brazeAnalytics = get(),
            severeWeatherStore = get()
        )
    }
}

val creamModule = module {
    factory<GetCREamUrl> {
        GetCREamUrl(
            context = androidContext(),
            getApiState = get()
        )
    }
    // Built on the shared OkHttpClient single; a new CreamService is made per request.
    factory<CreamService> {
        CreamServiceFactory.build(okHttpClient = get())
    }
    factory<CreamRemoteDataSource> {
        CreamRemoteDataSource(creamService = get())
    }
    factory<VideoRecommendationMapper> {
        VideoRecommendationMapper()
    }
    factory<ProcessVideoRecommendations> {
        ProcessVideoRecommendations(
            dispatchers = get(),
            contentRepo = get(),
            videoRecommendationMapper = get(),
        )
    }
    // A single, so it keeps the one remote data source and ProcessVideoRecommendations it got
    // first, even though both are factories.
    single<CreamRecommendationsRepository> {
        CreamRecommendationsRepository(
            magnumApi = get(),
            creamRemoteDataSource = get(),
            processVideoRecommendations = get()
        )
    }
}

val nowcastModule = module {
    // nowcastBaseUrl is a string resource looked up through the resolver's stationWebsiteUrlResId
    // each time this factory runs; headerLoader is the IHeaderLoader single.
    factory<GetNowcastPlaybackData> {
        GetNowcastPlaybackData(
            ccpaRepo = get(),
            headerLoader = get(),
            nowcastBaseUrl = androidContext().getString(
                get<StationResourceResolver>().stationWebsiteUrlResId
            ),
            appConfigManager = get()
        )
    }
    factory<NowcastViewModel> {
        NowcastViewModel(
            dispatchers = get(),
            stationName = androidContext().getString(get<StationResourceResolver>().appNameResId),
            getNowcastPlaybackData = get()
        )
    }
}

/**
 * The chain runs GalleryStore into RecommendedGalleryChooser into SlideShowCreator into
 * GalleryViewModel; the store is the ArticlePreferences single.
 */
val galleryModule = module {
    factory<IRecommendedGalleryChooser> {
        RecommendedGalleryChooser(
            galleryStore = get()
        )
    }
    factory<ISlideShowCreator> {
        SlideShowCreator(
            recommendedGalleryChooser = get()
        )
    }
    factory<GalleryViewModel> {
        GalleryViewModel(
            dispatchers = get(),
            galleryStore = get(),
            braze = get(),
            slideShowCreator = get(),
            appConfigManager = get(),
            firebaseUserPropertiesCoordinator = get()
        )
    }
}

val widgetModule = module {
    // AppWidgetManager.getInstance is called again on each request.
    factory<AppWidgetManager> {
        AppWidgetManager.getInstance(androidContext())
    }
    factory<WidgetViewPendingIntentCreator> {
        WidgetViewPendingIntentCreatorImpl()
    }
    factory<WidgetRemoteDataSource> {
        // Each request calls Api.getInstance() through the Api factory.
        get<Api>()
    }
    factory<WidgetRepository> {
        WidgetRepository(remoteDataSource = get(), dataStore = get())
    }
    factory<WidgetDataUpdater> {
        WidgetDataUpdater(widgetRepository = get())
    }
    factory<WidgetUIUpdater> {
        WidgetUIUpdater(
            context = androidContext(),
            appWidgetManager = get(),
            remoteViewFactory = get()
        )
    }
    factory<WidgetScheduler> {
        // Uses the same literal string as KetchManager in appModule, written out separately.
        WidgetScheduler("wcvb")
    }
    factory<WidgetRemoteViewFactory> {
        WidgetRemoteViewFactory()
    }
}

/**
 * Every module of the app; the Application starts Koin with this list.
 */
val appModules = listOf(
    appModule,
    appConfigModule,
    ccpaModule,
    preferencesModule,
    navigationModule,
    viewmodelModule,
    networkModule,
    deeplinkModule,
    settingsModule,
    locationDisclaimerModule,
    severeWeatherModule,
    searchModule,
    weatherAlertsModule,
    creamModule,
    nowcastModule,
    galleryModule,
    widgetModule,
)
