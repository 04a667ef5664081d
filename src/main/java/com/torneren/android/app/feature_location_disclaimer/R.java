package com.torneren.android.app.feature_location_disclaimer;

public final class R {

    public static final class id {
        public static int disclaimerRoot = 2131427781;
        public static int disclaimer_quit = 2131427782;
        public static int fragment_location_disclaimer_root = 2131427987;
        public static int fragment_location_disclaimer_update_root = 2131427988;
        public static int locationUpdateAgreeBt = 2131428130;
        public static int locationUpdateAppSettingsBt = 2131428131;
        public static int locationUpdateCloseAppBt = 2131428132;
        public static int locationUpdateDisclaimerTV = 2131428133;
        public static int locationUpdateStatusTV = 2131428134;
        public static int locationUpdateTopTitleTV = 2131428135;
        public static int onboardingLocationDisclaimerTV = 2131428381;
        public static int onboardingLocationEnableBt = 2131428382;
        public static int onboardingLocationTopTitleTV = 2131428383;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_disclaimer = 2131623973;
        public static int fragment_location_disclaimer = 2131624087;
        public static int fragment_location_disclaimer_update = 2131624088;

        private layout() {
        }
    }

    public static final class string {
        public static int location_disclaimer_body_text = 2131951969;
        public static int location_disclaimer_enable_button = 2131951970;
        public static int location_disclaimer_title = 2131951971;
        public static int location_update_appsettings = 2131951972;
        public static int location_update_button = 2131951973;
        public static int location_update_closeapp = 2131951974;
        public static int location_update_status = 2131951975;
        public static int location_update_title = 2131951976;

        private string() {
        }
    }

    private R() {
    }
}
