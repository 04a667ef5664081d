/*
 * Wraps the activity_debug_info layout in a typed holder for its views. inflate builds the view
 * tree and passes it to bind. bind looks up six required child views by ID and calls the private
 * constructor only when every one is found, so a finished instance never holds a null view. The
 * included appbar is exposed as its own AppbarMainBinding rather than as a bare view. Each field
 * is set once in the constructor and never changes.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

import torneren.android.feature_common.databinding.AppbarMainBinding;

public final class ActivityDebugInfoBinding implements ViewBinding {
    public final TextView brazeDeviceIdText;
    public final TextView brazeNotificationIdText;
    public final AppbarMainBinding debugInfoAppbar;
    public final TextView debugInfoTitle;
    public final TextView firebaseInstanceIdText;
    public final ScrollView layoutRoot;
    /**
     * Outermost view of the inflated layout, returned by getRoot; it is a different view from
     * layoutRoot, which is the ScrollView found inside it under the layout_root ID.
     */
    private final LinearLayout rootView;

    private ActivityDebugInfoBinding(LinearLayout rootView, TextView brazeDeviceIdText, TextView brazeNotificationIdText, AppbarMainBinding debugInfoAppbar, TextView debugInfoTitle, TextView firebaseInstanceIdText, ScrollView layoutRoot) {
        this.rootView = rootView;
        this.brazeDeviceIdText = brazeDeviceIdText;
        this.brazeNotificationIdText = brazeNotificationIdText;
        this.debugInfoAppbar = debugInfoAppbar;
        this.debugInfoTitle = debugInfoTitle;
        this.firebaseInstanceIdText = firebaseInstanceIdText;
        this.layoutRoot = layoutRoot;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityDebugInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no layout params from any container.
        return inflate(inflater, null, false);
    }

    public static ActivityDebugInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than the parent; the parent, when given, still supplies layout params, and when
        // attachToParent is true the root is added by hand, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_debug_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDebugInfoBinding bind(View rootView) {
        // id is reassigned before every lookup, so when a check fails it still holds the ID that
        // was not found; for example, a layout lacking debugInfoTitle falls through with id equal
        // to R.id.debugInfoTitle, and the exception message names that resource.
        int id = R.id.brazeDeviceIdText;
        TextView brazeDeviceIdText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (brazeDeviceIdText != null) {
            id = R.id.brazeNotificationIdText;
            TextView brazeNotificationIdText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (brazeNotificationIdText != null) {
                id = R.id.debugInfoAppbar;
                View debugInfoAppbar = ViewBindings.findChildViewById(rootView, id);
                if (debugInfoAppbar != null) {
                    // The appbar is found as a plain View and then wrapped, so its own children
                    // are reached through the nested binding rather than through fields here.
                    AppbarMainBinding debugInfoAppbarBinding = AppbarMainBinding.bind(debugInfoAppbar);
                    id = R.id.debugInfoTitle;
                    TextView debugInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (debugInfoTitle != null) {
                        id = R.id.firebaseInstanceIdText;
                        TextView firebaseInstanceIdText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (firebaseInstanceIdText != null) {
                            id = R.id.layout_root;
                            ScrollView layoutRoot = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                            if (layoutRoot != null) {
                                // The root is cast directly, so a layout whose top element is not
                                // a LinearLayout fails with ClassCastException instead of the
                                // missing-view error below.
                                return new ActivityDebugInfoBinding((LinearLayout) rootView, brazeDeviceIdText, brazeNotificationIdText, debugInfoAppbarBinding, debugInfoTitle, firebaseInstanceIdText, layoutRoot);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
