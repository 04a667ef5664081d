// Stand-in for the Ketch consent SDK's entry point (com.ketch.android.KetchSdk), which no registry
// serves: makes the stand-in Ketch.
package com.ketch.android

import android.content.Context
import androidx.fragment.app.FragmentManager

object KetchSdk {
    /**
     * [applicationContext] must be able to show a dialog (an activity), as the consent choice is
     * shown with it. [fragmentManager] and [logLevel] are taken for the real SDK's sake; the
     * stand-in needs neither.
     */
    @JvmStatic
    fun create(
        applicationContext: Context,
        fragmentManager: FragmentManager,
        organizationCode: String,
        propertyCode: String,
        listener: Ketch.Listener,
        logLevel: Ketch.LogLevel,
    ): Ketch = Ketch(
        context = applicationContext,
        organizationCode = organizationCode,
        propertyCode = propertyCode,
        listener = listener,
    )
}
