/*
 * Holds typed references to every view of the main settings screen in activity_settings. These are
 * a container for ads, an autoplay switch, five buttons, several labels and links, three
 * version-label views and an included appbar. bind is the single way to build an instance, and the
 * two inflate overloads end in it. It checks eighteen required children in order and throws a
 * NullPointerException naming the first ID it cannot find. Callers can therefore use every public
 * field without null checks once they hold an instance.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

import torneren.android.feature_common.databinding.AppbarMainBinding;

public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * A LinearLayout found under the ad_frag_container ID; field names drop the underscores of
     * their IDs, so ad_frag_container becomes adFragContainer and settingsScreen_aboutLabelTV
     * becomes settingsScreenAboutLabelTV.
     */
    public final LinearLayout adFragContainer;
    public final SwitchCompat autoplaySwitch;
    public final Button callStationBt;
    public final TextView ccpaTv;
    public final TextView conditionsTv;
    public final Button configPushBt;
    public final Button debugInfoBt;
    public final TextView privacyTv;
    public final Button sendBugsBt;
    public final Button sendTipsBt;
    public final TextView serverValueTv;
    /**
     * Nested binding for the included appbar layout, so its toolbar views are reached as
     * settingsAppbar's fields rather than by separate lookups here.
     */
    public final AppbarMainBinding settingsAppbar;
    public final TextView settingsScreenAboutLabelTV;
    public final TextView settingsScreenConfigureLabelTV;
    public final TextView settingsScreenContactUsLabelTV;
    public final TextView versionLabelTv;
    /**
     * versionLabelWithEasterEggLayout and versionLabelWithoutEasterEggTv are both required by
     * bind, so the layout must contain both even though they hold alternative forms of the version
     * label.
     */
    public final RelativeLayout versionLabelWithEasterEggLayout;
    public final TextView versionLabelWithoutEasterEggTv;
    /**
     * Kept private and returned through getRoot, whose RelativeLayout return type matches the cast
     * made in bind.
     */
    private final RelativeLayout rootView;

    /**
     * Parameters arrive in the same order bind passes them; adding a view means updating the field
     * list, this signature and the call in bind together.
     */
    private ActivitySettingsBinding(RelativeLayout rootView, LinearLayout adFragContainer, SwitchCompat autoplaySwitch, Button callStationBt, TextView ccpaTv, TextView conditionsTv, Button configPushBt, Button debugInfoBt, TextView privacyTv, Button sendBugsBt, Button sendTipsBt, TextView serverValueTv, AppbarMainBinding settingsAppbar, TextView settingsScreenAboutLabelTV, TextView settingsScreenConfigureLabelTV, TextView settingsScreenContactUsLabelTV, TextView versionLabelTv, RelativeLayout versionLabelWithEasterEggLayout, TextView versionLabelWithoutEasterEggTv) {
        this.rootView = rootView;
        this.adFragContainer = adFragContainer;
        this.autoplaySwitch = autoplaySwitch;
        this.callStationBt = callStationBt;
        this.ccpaTv = ccpaTv;
        this.conditionsTv = conditionsTv;
        this.configPushBt = configPushBt;
        this.debugInfoBt = debugInfoBt;
        this.privacyTv = privacyTv;
        this.sendBugsBt = sendBugsBt;
        this.sendTipsBt = sendTipsBt;
        this.serverValueTv = serverValueTv;
        this.settingsAppbar = settingsAppbar;
        this.settingsScreenAboutLabelTV = settingsScreenAboutLabelTV;
        this.settingsScreenConfigureLabelTV = settingsScreenConfigureLabelTV;
        this.settingsScreenContactUsLabelTV = settingsScreenContactUsLabelTV;
        this.versionLabelTv = versionLabelTv;
        this.versionLabelWithEasterEggLayout = versionLabelWithEasterEggLayout;
        this.versionLabelWithoutEasterEggTv = versionLabelWithoutEasterEggTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is never attached by the inflater itself, so the value passed to bind is
        // always the layout root; when attachToParent is true the parent must be non-null or
        // addView fails.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySettingsBinding bind(View rootView) {
        // Each lookup assigns id first, so at the fallthrough throw id names the first missing
        // view; for example, with all views present except sendTipsBt, the first nine checks pass
        // and the error names R.id.sendTipsBt.
        int id = R.id.ad_frag_container;
        // findChildViewById searches beneath rootView and returns null when no view carries the
        // ID, which is what each following check tests.
        LinearLayout adFragContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (adFragContainer != null) {
            id = R.id.autoplaySwitch;
            SwitchCompat autoplaySwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (autoplaySwitch != null) {
                id = R.id.callStationBt;
                Button callStationBt = (Button) ViewBindings.findChildViewById(rootView, id);
                if (callStationBt != null) {
                    id = R.id.ccpaTv;
                    TextView ccpaTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (ccpaTv != null) {
                        id = R.id.conditionsTv;
                        TextView conditionsTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (conditionsTv != null) {
                            id = R.id.configPushBt;
                            Button configPushBt = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (configPushBt != null) {
                                id = R.id.debugInfoBt;
                                Button debugInfoBt = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (debugInfoBt != null) {
                                    id = R.id.privacyTv;
                                    TextView privacyTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (privacyTv != null) {
                                        id = R.id.sendBugsBt;
                                        Button sendBugsBt = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (sendBugsBt != null) {
                                            id = R.id.sendTipsBt;
                                            Button sendTipsBt = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (sendTipsBt != null) {
                                                id = R.id.serverValueTv;
                                                TextView serverValueTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (serverValueTv != null) {
                                                    id = R.id.settingsAppbar;
                                                    // Looked up as a plain View because it is an
                                                    // included layout, then wrapped in the next step.
                                                    View settingsAppbar = ViewBindings.findChildViewById(rootView, id);
                                                    if (settingsAppbar != null) {
                                                        // Binding the appbar here, in the middle of the
                                                        // chain, means a fault inside the appbar layout is
                                                        // raised before the checks for the labels and
                                                        // version views that follow.
                                                        AppbarMainBinding settingsAppbarBinding = AppbarMainBinding.bind(settingsAppbar);
                                                        id = R.id.settingsScreen_aboutLabelTV;
                                                        TextView settingsScreenAboutLabelTV = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (settingsScreenAboutLabelTV != null) {
                                                            id = R.id.settingsScreen_configureLabelTV;
                                                            TextView settingsScreenConfigureLabelTV = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (settingsScreenConfigureLabelTV != null) {
                                                                id = R.id.settingsScreen_contactUsLabelTV;
                                                                TextView settingsScreenContactUsLabelTV = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (settingsScreenContactUsLabelTV != null) {
                                                                    id = R.id.versionLabelTv;
                                                                    TextView versionLabelTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (versionLabelTv != null) {
                                                                        id = R.id.versionLabelWithEasterEggLayout;
                                                                        // Cast to RelativeLayout, so the layout must declare
                                                                        // this element with that exact type or a subclass of
                                                                        // it; any other type fails with ClassCastException.
                                                                        RelativeLayout versionLabelWithEasterEggLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (versionLabelWithEasterEggLayout != null) {
                                                                            id = R.id.versionLabelWithoutEasterEggTv;
                                                                            TextView versionLabelWithoutEasterEggTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (versionLabelWithoutEasterEggTv != null) {
                                                                                // Only reached when all eighteen lookups succeeded;
                                                                                // the root itself is cast to RelativeLayout, so a
                                                                                // different top-level element fails here rather than
                                                                                // at the throw below.
                                                                                return new ActivitySettingsBinding((RelativeLayout) rootView, adFragContainer, autoplaySwitch, callStationBt, ccpaTv, conditionsTv, configPushBt, debugInfoBt, privacyTv, sendBugsBt, sendTipsBt, serverValueTv, settingsAppbarBinding, settingsScreenAboutLabelTV, settingsScreenConfigureLabelTV, settingsScreenContactUsLabelTV, versionLabelTv, versionLabelWithEasterEggLayout, versionLabelWithoutEasterEggTv);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric ID into its full resource name, so the message
        // shows a readable identifier instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
