/*
 * Wraps an inflated appbar_main view so callers get its root typed as HTVContentAppbar. inflate
 * builds the view and hands it to bind, which checks it and casts it.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.torneren.android.app.customview.appbar.HTVContentAppbar;

import torneren.android.feature_common.R;

/**
 * Binds appbar_main, the main app bar: its root is the HTVContentAppbar toolbar.
 */
public final class AppbarMainBinding implements ViewBinding {
    private final HTVContentAppbar rootView;

    private AppbarMainBinding(HTVContentAppbar rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public HTVContentAppbar getRoot() {
        return this.rootView;
    }

    public static AppbarMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which bind needs to cast; parent still supplies layout params.
        View root = inflater.inflate(R.layout.appbar_main, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * An included appbar_main carries the include's id, so it is bound from the view found by
     * that id; the cast fails if the view is not the app bar.
     */
    public static AppbarMainBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AppbarMainBinding((HTVContentAppbar) rootView);
    }
}
