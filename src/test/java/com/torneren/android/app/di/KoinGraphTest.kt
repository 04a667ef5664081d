/*
 * Gathers every bean definition declared across appModules and asks the already started global
 * Koin for each one. Definitions are de-duplicated, because one bound to several types appears
 * under each of its mappings. Failures are collected into one list, so a single run names every
 * broken binding.
 */
package com.torneren.android.app.di

import android.widget.FrameLayout
import com.torneren.android.app.customview.appbar.nowcast.INowcastViewsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The DI graph as the app starts it: the Application starts Koin with [appModules], and every
 * definition of those modules must then build.
 */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    @After
    fun tearDown() {
        // Stops the Koin the application started, so the next test's application can start it
        // again.
        stopKoin()
    }

    /**
     * Resolves each definition once through the running Koin. A binding that is missing, of the
     * wrong type or whose constructor throws is reported with its type; NowcastViewsManager gets
     * the ViewGroup its definition takes as a parameter.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheGraphResolves() {
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        val definitions = appModules
            .flatMap { module -> module.mappings.values.map { it.beanDefinition } }
            .distinct()

        val failures = definitions.mapNotNull { definition ->
            val parameters = if (definition.primaryType == INowcastViewsManager::class) {
                parametersOf(FrameLayout(app))
            } else {
                emptyParametersHolder()
            }
            runCatching {
                // Asking by primary type and qualifier reaches each definition itself, even when
                // several definitions share a type.
                koin.get<Any?>(definition.primaryType, definition.qualifier) { parameters }
            }.exceptionOrNull()?.let { error ->
                // The innermost cause names the binding or constructor that failed.
                "${definition.primaryType.qualifiedName}: ${generateSequence(error) { it.cause }.last()}"
            }
        }

        // Comparing with an empty list puts every failure in the assertion message.
        assertEquals(emptyList<String>(), failures)
    }
}
