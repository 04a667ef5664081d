/*
 * Reads the app's name and version name from the Robolectric application and compares them with
 * fixed values, so a change to either one breaks this test.
 */
package com.torneren.android.app.application

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GetAppInformationImplTest {

    @Test
    fun givesTheAppNameAndVersion() {
        val information = GetAppInformationImpl(RuntimeEnvironment.getApplication()).execute()
        assertEquals(AppInformation(appName = "News & Weather", appVersionName = "5.8.11"), information)
    }
}
