// Stand-in for the story-ad SDK's core log (com.nativo.core), which no registry serves:
// only the member the app's code calls, writing to Android's log.
package com.nativo.core

object Log {
    private const val TAG = "NativoSDK"

    @JvmStatic
    fun log(message: String) {
        android.util.Log.d(TAG, message)
    }
}
