/*
 * Gives typed access to the push settings screen built from activity_push_settings: four
 * SwitchCompat toggles, two text views, a scroll container and an included appbar. Construction
 * always goes through bind, whether reached directly or through either inflate overload. bind
 * checks the eight required views one after another and throws at the first one that is absent,
 * naming it. Nothing is cached or shared between instances; each call returns a new holder over
 * the given view tree.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

import torneren.android.feature_common.databinding.AppbarMainBinding;

public final class ActivityPushSettingsBinding implements ViewBinding {
    public final ScrollView layoutRoot;
    public final SwitchCompat pushEnabledSwitch;
    public final SwitchCompat pushQuietModeSwitch;
    public final AppbarMainBinding pushSettingsAppbar;
    public final TextView pushSettingsTitle;
    public final SwitchCompat pushSoundSwitch;
    public final SwitchCompat pushVibrateSwitch;
    public final TextView quietModeValues;
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    /**
     * Receives views that bind has already checked to be non-null, which is why the constructor
     * stays private.
     */
    private ActivityPushSettingsBinding(RelativeLayout rootView, ScrollView layoutRoot, SwitchCompat pushEnabledSwitch, SwitchCompat pushQuietModeSwitch, AppbarMainBinding pushSettingsAppbar, TextView pushSettingsTitle, SwitchCompat pushSoundSwitch, SwitchCompat pushVibrateSwitch, TextView quietModeValues) {
        this.rootView = rootView;
        this.layoutRoot = layoutRoot;
        this.pushEnabledSwitch = pushEnabledSwitch;
        this.pushQuietModeSwitch = pushQuietModeSwitch;
        this.pushSettingsAppbar = pushSettingsAppbar;
        this.pushSettingsTitle = pushSettingsTitle;
        this.pushSoundSwitch = pushSoundSwitch;
        this.pushVibrateSwitch = pushVibrateSwitch;
        this.quietModeValues = quietModeValues;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPushSettingsBinding inflate(LayoutInflater inflater) {
        // Delegates with no parent, so the inflated root is neither attached nor given a
        // container's layout params.
        return inflate(inflater, null, false);
    }

    public static ActivityPushSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens separately below so that
        // the returned view is always this layout's root, never the parent.
        View root = inflater.inflate(R.layout.activity_push_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPushSettingsBinding bind(View rootView) {
        // Lookups run in a fixed order and stop at the first null; id always names the view most
        // recently looked up, so if pushSoundSwitch is missing, id is left at R.id.pushSoundSwitch
        // and the earlier five lookups have already succeeded.
        int id = R.id.layout_root;
        ScrollView layoutRoot = (ScrollView) ViewBindings.findChildViewById(rootView, id);
        if (layoutRoot != null) {
            id = R.id.pushEnabledSwitch;
            SwitchCompat pushEnabledSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (pushEnabledSwitch != null) {
                id = R.id.pushQuietModeSwitch;
                SwitchCompat pushQuietModeSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                if (pushQuietModeSwitch != null) {
                    id = R.id.pushSettingsAppbar;
                    // Found as a generic View because the appbar is an included layout whose own
                    // children are bound by AppbarMainBinding.
                    View pushSettingsAppbar = ViewBindings.findChildViewById(rootView, id);
                    if (pushSettingsAppbar != null) {
                        // The nested binding is built before the remaining lookups, so a fault
                        // inside the included appbar surfaces before any later missing view in
                        // this layout is reported.
                        AppbarMainBinding pushSettingsAppbarBinding = AppbarMainBinding.bind(pushSettingsAppbar);
                        id = R.id.pushSettingsTitle;
                        TextView pushSettingsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (pushSettingsTitle != null) {
                            id = R.id.pushSoundSwitch;
                            SwitchCompat pushSoundSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                            if (pushSoundSwitch != null) {
                                id = R.id.pushVibrateSwitch;
                                SwitchCompat pushVibrateSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                                if (pushVibrateSwitch != null) {
                                    id = R.id.quietModeValues;
                                    TextView quietModeValues = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (quietModeValues != null) {
                                        // Each found view is cast to the type declared here, so
                                        // changing a widget type in the layout without changing
                                        // this class gives a ClassCastException at this step.
                                        return new ActivityPushSettingsBinding((RelativeLayout) rootView, layoutRoot, pushEnabledSwitch, pushQuietModeSwitch, pushSettingsAppbarBinding, pushSettingsTitle, pushSoundSwitch, pushVibrateSwitch, quietModeValues);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
