/*
 * Boots the app process. onCreate starts dependency injection and then wires the API mode, Braze
 * in-app messages and deeplinks, and the push SDK's activity and notification hooks, before
 * launching background start-up work. The class is its own coroutine scope on the I/O dispatcher
 * under a SupervisorJob, so one failing start-up job leaves the others running. Collaborators are
 * built lazily from Koin, after startKoin. loadAppConfig writes the shared appConfig field from a
 * background job, so readers see null until that job finishes.
 */
package com.torneren.android.app.application

import android.app.Activity
import android.net.Uri
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.application.deeplink.HTVBrazeDeeplinkHandler
import com.torneren.android.app.braze.domain.CheckAndUpdateSharedEmail
import com.torneren.android.app.di.appModules
import com.torneren.android.app.domain.SetApiMode
import com.torneren.android.app.push.HTVInAppMessageManagerListener
import com.torneren.android.app.push.velsarix.VelsarixNotificationOpenHandler
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.Foreground
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.preferences.ApiModePreferences
import com.velsarix.android.PNPushSDKPlatformCallback
import com.velsarix.android.PushSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.get
import org.koin.core.context.startKoin
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * The manifest's application class. It keeps [appConfig] loaded through the [AppConfigManager].
 */
class Application : HTVApplication(), BrazeGeoHashSetter, KoinComponent, CoroutineScope {

    /**
     * Never cancelled here, so jobs launched on it live as long as the process.
     */
    private val job = SupervisorJob()

    /**
     * A getter, so the dispatcher is looked up in Koin at every launch; launching before startKoin
     * has run would fail.
     */
    override val coroutineContext: CoroutineContext
        get() = job + get<CoroutineDispatcherProvider>().io

    // Injected through the Provider classes: each resolves its type from this component's Koin
    // scope on first use, so none is built before Koin has started in onCreate.
    private val apiModePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The cast is unchecked until first access; a binding of another type then throws
        // ClassCastException.
        ApiModePreferencesProvider(this, null, null)() as ApiModePreferences
    }
    private val firebaseUserPropertiesCoordinator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FirebaseUserPropertiesCoordinatorProvider(this, null, null)() as FirebaseUserPropertiesCoordinator
    }
    private val checkAndUpdateSharedEmail by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CheckAndUpdateSharedEmailProvider(this, null, null)() as CheckAndUpdateSharedEmail
    }
    private val htvBrazeDeeplinkHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HTVBrazeDeeplinkHandlerProvider(this, null, null)() as HTVBrazeDeeplinkHandler
    }
    private val velsarixNotificationOpenHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        VelsarixNotificationOpenHandlerProvider(this, null, null)() as VelsarixNotificationOpenHandler
    }

    /**
     * Starts Koin with every module, then the start-up work: the API mode from the build config
     * and the APIs pointed at the stored mode, Braze's in-app message listener and deeplink
     * handler, Braze's activity callbacks (sessions, and in-app messages shown on the resumed
     * activity), the app config, the Firebase user properties and the shared-email check. Braze and
     * Firebase set themselves up from the app's resources and manifest.
     */
    override fun onCreate() {
        super.onCreate()
        // Timber's log calls reach Logcat only through a planted tree; one per process.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // Must run before any lazy property or get() below is touched, since all of them resolve
        // from Koin.
        startKoin {
            androidContext(this@Application)
            modules(appModules)
        }
        // Set up before the push SDK, whose platformActivity callback asks Foreground for the
        // active activity.
        Foreground.init(this)
        // Seeds the preference from the build config before the next line reads it.
        apiModePreferences.initializeWithBuildConfig()
        // Points the APIs at the chosen mode before loadAppConfig below makes any request.
        get<SetApiMode>().execute(apiModePreferences.getApiMode())

        // Registered in onCreate, so in-app messages shown from the first activity onward pass
        // through the app's listener; deeplinkSolver and dispatchers are resolved from Koin.
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(
            HTVInAppMessageManagerListener(
                deeplinkSolver = get(),
                firebaseUserPropertiesCoordinator = firebaseUserPropertiesCoordinator,
                dispatchers = get()
            )
        )
        // Braze deeplinks go to the app's handler instead of Braze's own handling.
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(htvBrazeDeeplinkHandler)
        // Registered on the Application, so it sees the lifecycle of every activity, including
        // ones started later.
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())

        // Both callbacks read state when they are invoked, not when configure runs.
        PushSDK.configure(this, platformCallbacks = object : PNPushSDKPlatformCallback {
            // Null when Foreground reports no active activity, e.g. a push opened while the app is
            // in the background.
            override fun platformActivity(): Activity? = Foreground.getActiveActivity()

            // this@Application is needed because a plain this here is the anonymous callback
            // object; the handler's Boolean is returned as is.
            override fun onNotificationOpened(uri: Uri?): Boolean =
                velsarixNotificationOpenHandler.handleNotificationOpen(this@Application, uri)
        })

        // Returns at once and the config arrives later; it runs after SetApiMode, so the request
        // goes to the chosen environment.
        loadAppConfig()
        // These two jobs run concurrently on the I/O scope, and neither waits for the app config.
        launch { firebaseUserPropertiesCoordinator.initializeAtStartup() }
        launch { checkAndUpdateSharedEmail.execute() }
    }

    /**
     * Braze is supported when the build carries a non-blank com_braze_api_key string; without it
     * the Braze SDK stays disabled.
     */
    override fun hasBrazeSupport(): Boolean = getString(R.string.com_braze_api_key).isNotBlank()

    /**
     * Loads the app config (remote, else stored, else baked) and keeps it in [appConfig]. Needs
     * Koin to be started.
     */
    fun loadAppConfig(): Job = launch {
        // A null result overwrites any config loaded before.
        appConfig = get<AppConfigManager>().loadAppConfig()
        // Logs only whether a config was found, not its contents.
        Timber.tag(LOG_TAG).d("App config loaded: ${appConfig != null}")
    }
}
