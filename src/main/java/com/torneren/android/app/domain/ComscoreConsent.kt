/*
 * One action that pushes the current consent state as persistent labels.
 */
package com.torneren.android.app.domain

/**
 * Passes the user's consent state on to Comscore.
 */
interface ComscoreConsent {
    fun updatePersistentLabels()
}
