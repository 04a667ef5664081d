/*
 * Robolectric calls onSetupApplicationState ahead of each test's Application creation, and this
 * plugin uses that hook to clear the global Koin context.
 */
package com.torneren.android.app

import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Stops the Koin an earlier test's Application started, before Robolectric creates the next
 * test's Application (which starts Koin again in onCreate). On a device onCreate runs once per
 * process; in a Robolectric sandbox Koin's global context outlives each test's Application.
 * Registered in META-INF/services.
 */
class KoinResetPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // stopKoin does nothing when no Koin is running, so the first test needs no special case.
        stopKoin()
    }
}
