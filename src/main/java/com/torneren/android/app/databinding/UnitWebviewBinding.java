/*
 * View binding for the webview unit layout: inflate() inflates the layout and passes its root to
 * bind(), which looks up the webview child and wraps both, or throws when that child is absent.
 * The root is cast to FrameLayout, so the layout's root view must be one.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import com.torneren.android.app.customview.DetailWebview;

/**
 * Binds unit_webview, the feed's webview unit. Every field is required.
 */
public final class UnitWebviewBinding implements ViewBinding {
    public final DetailWebview webview;
    private final FrameLayout rootView;

    private UnitWebviewBinding(FrameLayout rootView, DetailWebview webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static UnitWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added by hand, so the binding's root is the
        // inflated view itself and not the parent that inflate returns when asked to attach.
        View root = inflater.inflate(R.layout.unit_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UnitWebviewBinding bind(View rootView) {
        int id = R.id.webview;
        DetailWebview webview = (DetailWebview) ViewBindings.findChildViewById(rootView, id);
        if (webview != null) {
            return new UnitWebviewBinding((FrameLayout) rootView, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
