/*
 * Builds AppInformation from the app_name string resource and a fixed version string each time
 * execute is called.
 */
package com.torneren.android.app.application

import android.content.Context
import com.torneren.android.app.R

class GetAppInformationImpl(private val context: Context) : GetAppInformation {

    override fun execute(): AppInformation {
        return AppInformation(
            context.getString(R.string.app_name),
            "5.8.11"
        )
    }
}
