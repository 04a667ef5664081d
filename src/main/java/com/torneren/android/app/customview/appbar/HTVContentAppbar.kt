/*
 * A Toolbar subclass that finds a title TextView and a share ImageView among its children by ID
 * and shows, hides or fills them; the setters should run only once those child views exist.
 */
package com.torneren.android.app.customview.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.appcompat.widget.Toolbar

import com.torneren.android.app.R
import com.torneren.android.app.utils.kotlinextensions.setVisible

@Deprecated(
    message = "This class is a mess. Write your own Toolbar like ArticleDetailToolbar."
)
class HTVContentAppbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    /**
     * The lookup runs once, on first access, and its result is cached; a null found then stays
     * null, so later calls do nothing.
     */
    private val appbarTitle by lazy {
        findViewById<TextView>(R.id.appbarTitleTV)
    }

    private val appbarShareIV by lazy {
        findViewById<ImageView>(R.id.appbarShareIV)
    }

    fun setAppbarTitle(title: String) {
        // An empty title hides the view but leaves its previous text in place.
        if (title.isEmpty()) {
            appbarTitle?.visibility = View.GONE
        } else {
            appbarTitle?.text = title
            appbarTitle?.visibility = View.VISIBLE
        }
    }

    fun setShareIconVisibility(isVisible: Boolean) {
        appbarShareIV?.setVisible(isVisible)
    }
}
