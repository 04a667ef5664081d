/*
 * Holds typed references to the views of activity_main, found once by bind and read afterwards as
 * fields. inflate creates the layout and passes its root to bind. bind looks up each required
 * child by id in a fixed order and throws, naming the first one missing. The loading container
 * gets its own LayoutFeedLoadingBinding, so its three children must exist as well.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Binds activity_main, the main feed screen. Every field is required.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final LayoutFeedLoadingBinding loadingContainer;
    public final RecyclerView mainFeedRecycler;
    public final SwipeRefreshLayout mainFeedRefreshLayout;
    private final DrawerLayout rootView;

    private ActivityMainBinding(DrawerLayout rootView, LayoutFeedLoadingBinding loadingContainer, RecyclerView mainFeedRecycler, SwipeRefreshLayout mainFeedRefreshLayout) {
        this.rootView = rootView;
        this.loadingContainer = loadingContainer;
        this.mainFeedRecycler = mainFeedRecycler;
        this.mainFeedRefreshLayout = mainFeedRefreshLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public DrawerLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout params from the root's XML are not applied until the caller
        // adds the view somewhere.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view separately, so parent supplies layout
        // params while bind still gets the layout's own root rather than parent. With
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id always holds the id being looked up, so after a failed step it names the missing view
        // in the message below.
        int id = R.id.loadingContainer;
        View loadingContainer = ViewBindings.findChildViewById(rootView, id);
        if (loadingContainer != null) {
            LayoutFeedLoadingBinding loadingContainerBinding = LayoutFeedLoadingBinding.bind(loadingContainer);
            id = R.id.mainFeedRecycler;
            RecyclerView mainFeedRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (mainFeedRecycler != null) {
                id = R.id.mainFeedRefreshLayout;
                SwipeRefreshLayout mainFeedRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (mainFeedRefreshLayout != null) {
                    // The cast assumes bind was given activity_main's own root, a DrawerLayout;
                    // any other view type throws ClassCastException.
                    return new ActivityMainBinding((DrawerLayout) rootView, loadingContainerBinding, mainFeedRecycler, mainFeedRefreshLayout);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
