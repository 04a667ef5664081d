/*
 * Gives each view model its own coroutine scope, built on the ui dispatcher of the injected
 * provider.
 */
package com.torneren.android.app.application

import androidx.lifecycle.ViewModel
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base view model: a coroutine scope on the UI dispatcher, cancelled when the view model is
 * cleared. A failing child job doesn't cancel its siblings.
 */
abstract class HTVViewModel(protected val dispatchers: CoroutineDispatcherProvider) : ViewModel(), CoroutineScope {

    /**
     * Built at construction, so the provider's ui dispatcher must already be usable when the
     * subclass is created.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatchers.ui

    override fun onCleared() {
        super.onCleared()
        // Stops every coroutine still running in this scope; anything launched afterwards is
        // cancelled at once.
        cancel()
    }
}
