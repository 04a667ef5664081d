/*
 * Writes onboarding-related user properties to Firebase Analytics. Each setter first logs the
 * property key and value through Timber under LOG_TAG. It then calls setUserProperty on the
 * injected FirebaseAnalytics instance with the matching FirebaseUserPropertyConstants key and the
 * value as given. The class holds no state beyond that instance, so calls can come in any order,
 * and a later call for the same key sets a new value for it.
 */
package com.torneren.android.app.ads_analytics.firebase

import com.google.firebase.analytics.FirebaseAnalytics
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import timber.log.Timber

/**
 * Implementation of FirebaseUserPropertiesManager
 */
class FirebaseUserPropertiesManagerImpl(
    private val firebaseAnalytics: FirebaseAnalytics
) : FirebaseUserPropertiesManager {

    /**
     * The type is passed on unchanged, and this method does not check it against
     * VALID_SOLICIT_TYPES.
     */
    override fun setOnboardingSolicitType(type: String) {
        Timber.tag(LOG_TAG).d("FirebaseUserPropertiesManager: Setting ${FirebaseUserPropertyConstants.ONBOARDING_SOLICIT_TYPE} = $type")
        firebaseAnalytics.setUserProperty(FirebaseUserPropertyConstants.ONBOARDING_SOLICIT_TYPE, type)
    }

    override fun setFirstContentType(contentType: String) {
        Timber.tag(LOG_TAG).d("FirebaseUserPropertiesManager: Setting ${FirebaseUserPropertyConstants.FIRST_CONTENT_TYPE} = $contentType")
        firebaseAnalytics.setUserProperty(FirebaseUserPropertyConstants.FIRST_CONTENT_TYPE, contentType)
    }

    /**
     * This takes a String rather than a Boolean, so a flag has to be converted first, for instance
     * to VALUE_YES ("y") or VALUE_NO ("n").
     */
    override fun setSharedEmail(hasEmail: String) {
        Timber.tag(LOG_TAG).d("FirebaseUserPropertiesManager: Setting ${FirebaseUserPropertyConstants.SHARED_EMAIL} = $hasEmail")
        firebaseAnalytics.setUserProperty(FirebaseUserPropertyConstants.SHARED_EMAIL, hasEmail)
    }

    override fun setEnabledPush(isEnabled: String) {
        Timber.tag(LOG_TAG).d("FirebaseUserPropertiesManager: Setting ${FirebaseUserPropertyConstants.ENABLED_PUSH} = $isEnabled")
        firebaseAnalytics.setUserProperty(FirebaseUserPropertyConstants.ENABLED_PUSH, isEnabled)
    }

    override fun setEnabledLoc(isEnabled: String) {
        Timber.tag(LOG_TAG).d("FirebaseUserPropertiesManager: Setting ${FirebaseUserPropertyConstants.ENABLED_LOC} = $isEnabled")
        firebaseAnalytics.setUserProperty(FirebaseUserPropertyConstants.ENABLED_LOC, isEnabled)
    }
}
