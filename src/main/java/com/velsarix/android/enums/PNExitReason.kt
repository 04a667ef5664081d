/*
 * Lists the reasons PushSDK records in disabledReason when it exits.
 */
package com.velsarix.android.enums

/**
 * Why the SDK stopped working: a user deletion request (UDR) or a refused permission.
 */
enum class PNExitReason {
    UDR,
    PERMISSIONS_DENIED,
    PERMISSIONS_DISMISSED,
}
