/*
 * Inflates the main app bar layout in a themed context and checks its title and share-icon
 * setters. The title is read back through the view found by id. This shows both the text the
 * setter writes and when the setter hides the view.
 */
package com.torneren.android.app.customview.appbar

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.torneren.android.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import torneren.android.feature_common.databinding.AppbarMainBinding

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class HTVContentAppbarTest {

    @Test
    fun showsAndHidesTitleAndShareIcon() {
        // Wrapping the application in AppTheme gives the inflated views the app's theme
        // attributes.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val appbar = AppbarMainBinding.inflate(LayoutInflater.from(context), null, false).root
        val title = appbar.findViewById<TextView>(R.id.appbarTitleTV)

        appbar.setAppbarTitle("Weather")
        assertEquals("Weather", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
        // An empty title hides the view and keeps the previous text.
        appbar.setAppbarTitle("")
        assertEquals(View.GONE, title.visibility)
        assertEquals("Weather", title.text.toString())

        appbar.setShareIconVisibility(true)
        assertEquals(View.VISIBLE, appbar.findViewById<ImageView>(R.id.appbarShareIV).visibility)
    }
}
