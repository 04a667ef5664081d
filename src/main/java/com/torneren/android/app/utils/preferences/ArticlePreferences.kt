/*
 * Maps article-detail and gallery settings onto keys in a shared BasePreferencesStorage, and no
 * value is cached in the object, so each property read or write goes straight to storage. Booleans
 * fall back to their listed defaults when a key is absent, and the gallery set falls back to a new
 * empty set.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_gallery.domain.GalleryStore

/**
 * Implementation combining ArticleDetailSettings and GalleryStore.
 */
class ArticlePreferences(
    private val storage: BasePreferencesStorage
) : ArticleDetailSettings, GalleryStore {

    /**
     * Defaults to true, so the autoplay prompt shows until something stores false.
     */
    override var shouldDisplayAutoplayVideosModal: Boolean
        get() = storage.getBoolean(KEY_REQUEST_AUTOPLAY, true)
        set(value) = storage.saveBoolean(KEY_REQUEST_AUTOPLAY, value)

    /**
     * Stored inverted: the flag reads true until the has-opened key is saved as true, and
     * assigning true is ignored, so once cleared it stays cleared.
     */
    override var shouldDisplayKetchConsentBanner: Boolean
        get() = !storage.getBoolean(KEY_HAS_OPENED_MAIN_ACTIVITY, false)
        set(value) {
            if (!value) {
                // Only set the key true, never back to false
                storage.saveBoolean(KEY_HAS_OPENED_MAIN_ACTIVITY, true)
            }
        }

    override var isAutoplayVideoEnabled: Boolean
        get() = storage.getBoolean(KEY_AUTOPLAY_ENABLED, false)
        set(isEnabled) = storage.saveBoolean(KEY_AUTOPLAY_ENABLED, isEnabled)

    /**
     * Not part of either interface, so only code holding this class directly can reach it.
     */
    var userViewedAVideo: Boolean
        get() = storage.getBoolean(KEY_VIEWED_VIDEO, false)
        set(viewed) = storage.saveBoolean(KEY_VIEWED_VIDEO, viewed)

    override var userViewedAStory: Boolean
        get() = storage.getBoolean(KEY_VIEWED_STORY, false)
        set(viewed) = storage.saveBoolean(KEY_VIEWED_STORY, viewed)

    override var userViewedAGallery: Boolean
        get() = storage.getBoolean(KEY_VIEWED_GALLERY, false)
        set(viewed) = storage.saveBoolean(KEY_VIEWED_GALLERY, viewed)

    /**
     * A fresh HashSet is the default when nothing is stored, and each write replaces the whole
     * stored set with the one given.
     */
    override var viewedGalleries: MutableSet<String>
        get() {
            return storage.getStringSet(KEY_VIEWED_GALLERIES, hashSetOf())
        }
        set(value) {
            storage.saveStringSet(
                KEY_VIEWED_GALLERIES,
                data = value
            )
        }

    private companion object {
        const val KEY_REQUEST_AUTOPLAY = "request_autoplay"
        const val KEY_HAS_OPENED_MAIN_ACTIVITY = "has_opened_main_activity"
        const val KEY_AUTOPLAY_ENABLED = "autoplay_enabled"
        const val KEY_VIEWED_VIDEO = "viewed_video"
        const val KEY_VIEWED_STORY = "viewed_story"
        const val KEY_VIEWED_GALLERY = "viewed_gallery"
        const val KEY_VIEWED_GALLERIES = "com.torneren.android.viewed_galleries"
    }
}
