/*
 * Binds the three status views of the shared loading include. It has no inflate method, so it is
 * only created through bind on a view already in a hierarchy, as ActivityMainBinding and
 * ActivityWeatherBinding do with the view they find as loadingContainer.
 */
package com.torneren.android.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Binds layout_feed_loading, the loading include of the feed screens: spinner, error and timeout
 * views. Every field is required.
 */
public final class LayoutFeedLoadingBinding implements ViewBinding {
    public final ProgressBar loadingView;
    public final TextView errorContainer;
    public final TextView errorTimeoutContainer;
    private final FrameLayout rootView;

    private LayoutFeedLoadingBinding(FrameLayout rootView, ProgressBar loadingView, TextView errorContainer, TextView errorTimeoutContainer) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.errorContainer = errorContainer;
        this.errorTimeoutContainer = errorTimeoutContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * rootView is the include's root, found by its parent binding under the id loadingContainer,
     * and the three ids below are searched beneath it.
     */
    public static LayoutFeedLoadingBinding bind(View rootView) {
        int id = R.id.loadingView;
        ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (loadingView != null) {
            id = R.id.errorContainer;
            TextView errorContainer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorContainer != null) {
                id = R.id.errorTimeoutContainer;
                TextView errorTimeoutContainer = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (errorTimeoutContainer != null) {
                    // The cast requires the include's root element to be a FrameLayout.
                    return new LayoutFeedLoadingBinding((FrameLayout) rootView, loadingView, errorContainer, errorTimeoutContainer);
                }
            }
        }
        // Unlike the parent bindings, a failure here names a view inside the include, which the
        // parent's own lookups never examine.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
