/*
 * Holds typed views of activity_weather for the weather screen. bind resolves four children by id
 * in order: appbar, loadingContainer, weatherDetailBg, then weatherFeedRecycler. It wraps the two
 * includes in AppbarMainBinding and LayoutFeedLoadingBinding, and returns only when all four are
 * present.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

import torneren.android.feature_common.databinding.AppbarMainBinding;

/**
 * Binds activity_weather, the weather feed screen. Every field is required.
 */
public final class ActivityWeatherBinding implements ViewBinding {
    public final AppbarMainBinding appbar;
    public final LayoutFeedLoadingBinding loadingContainer;
    public final ImageView weatherDetailBg;
    public final RecyclerView weatherFeedRecycler;
    private final FrameLayout rootView;

    private ActivityWeatherBinding(FrameLayout rootView, AppbarMainBinding appbar, LayoutFeedLoadingBinding loadingContainer, ImageView weatherDetailBg, RecyclerView weatherFeedRecycler) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.loadingContainer = loadingContainer;
        this.weatherDetailBg = weatherDetailBg;
        this.weatherFeedRecycler = weatherFeedRecycler;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater) {
        // Convenience overload with no parent; the caller attaches getRoot() itself, e.g. through
        // setContentView.
        return inflate(inflater, null, false);
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false here matters: with true, inflate would return parent, and bind would search
        // the wrong view.
        View root = inflater.inflate(R.layout.activity_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWeatherBinding bind(View rootView) {
        // The lookups nest so that the first absent view stops the chain; id is set before each
        // lookup, so it names that view in the exception.
        int id = R.id.appbar;
        View appbar = ViewBindings.findChildViewById(rootView, id);
        if (appbar != null) {
            AppbarMainBinding appbarBinding = AppbarMainBinding.bind(appbar);
            id = R.id.loadingContainer;
            View loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer != null) {
                // The loading include is bound as soon as it is found. A missing spinner, error or
                // timeout view therefore throws from LayoutFeedLoadingBinding.bind before this
                // binding checks its own later views.
                LayoutFeedLoadingBinding loadingContainerBinding = LayoutFeedLoadingBinding.bind(loadingContainer);
                id = R.id.weatherDetailBg;
                ImageView weatherDetailBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (weatherDetailBg != null) {
                    id = R.id.weatherFeedRecycler;
                    RecyclerView weatherFeedRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (weatherFeedRecycler != null) {
                        // Casts rootView to FrameLayout, the top element this layout is expected
                        // to have.
                        return new ActivityWeatherBinding((FrameLayout) rootView, appbarBinding, loadingContainerBinding, weatherDetailBg, weatherFeedRecycler);
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message ends in e.g.
        // id/weatherFeedRecycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
