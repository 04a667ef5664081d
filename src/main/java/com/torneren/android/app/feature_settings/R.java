package com.torneren.android.app.feature_settings;

public final class R {

    public static final class drawable {
        public static int privacy_options = 2131231541;

        private drawable() {
        }
    }

    public static final class id {
        public static int actionbar_tray_frag = 2131427398;
        public static int ad_frag_container = 2131427407;
        public static int alertArrowDescriptionTv = 2131427417;
        public static int alertArrowTitleTv = 2131427418;
        public static int alertSwitch = 2131427424;
        public static int alertSwitchDescriptionTv = 2131427425;
        public static int alertSwitchTitleTv = 2131427426;
        public static int alertsListview = 2131427437;
        public static int appbarLayout = 2131427454;
        public static int arrow_right = 2131427461;
        public static int autoplaySwitch = 2131427515;
        public static int bCancelTimeRange = 2131427519;
        public static int bSetTimeRange = 2131427520;
        public static int brazeDeviceIdText = 2131427544;
        public static int brazeNotificationIdText = 2131427545;
        public static int callStationBt = 2131427565;
        public static int castMiniController = 2131427570;
        public static int ccpaTv = 2131427586;
        public static int conditionsTv = 2131427712;
        public static int configPushBt = 2131427713;
        public static int debugInfoAppbar = 2131427749;
        public static int debugInfoBt = 2131427750;
        public static int debugInfoTitle = 2131427751;
        public static int endTimeGroup = 2131427834;
        public static int endTimePicker = 2131427835;
        public static int feature_cancel_button = 2131427951;
        public static int feature_okay_button = 2131427952;
        public static int feature_switcher_dialog = 2131427953;
        public static int feature_url = 2131427954;
        public static int firebaseInstanceIdText = 2131427963;
        public static int layout_root = 2131428097;
        public static int mainContentContainer = 2131428149;
        public static int privacyTv = 2131428469;
        public static int pushCustomizationsAppbar = 2131428478;
        public static int pushCustomizeAlertsHeaderTV = 2131428479;
        public static int pushEnabledSwitch = 2131428480;
        public static int pushQuietModeSwitch = 2131428481;
        public static int pushSettingsAppbar = 2131428484;
        public static int pushSettingsTitle = 2131428485;
        public static int pushSoundSwitch = 2131428486;
        public static int pushVibrateSwitch = 2131428487;
        public static int quietModeValues = 2131428488;
        public static int sendBugsBt = 2131428571;
        public static int sendTipsBt = 2131428572;
        public static int serverValueTv = 2131428575;
        public static int settingsAppbar = 2131428576;
        public static int settingsScreen_aboutLabelTV = 2131428577;
        public static int settingsScreen_configureLabelTV = 2131428578;
        public static int settingsScreen_contactUsLabelTV = 2131428579;
        public static int startTimeGroup = 2131428644;
        public static int startTimePicker = 2131428645;
        public static int tabHost = 2131428692;
        public static int tutorial_feature = 2131428843;
        public static int versionLabelTv = 2131428869;
        public static int versionLabelWithEasterEggLayout = 2131428870;
        public static int versionLabelWithoutEasterEggTv = 2131428871;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_debug_info = 2131623970;
        public static int activity_push_customize = 2131623979;
        public static int activity_push_settings = 2131623980;
        public static int activity_settings = 2131623983;
        public static int layout_feature_switcher = 2131624103;
        public static int row_push_alert_arrow = 2131624238;
        public static int row_push_alert_switch = 2131624239;
        public static int time_picker_dialog = 2131624251;

        private layout() {
        }
    }

    public static final class string {
        public static int debug_info_appbar_title = 2131951808;
        public static int debug_info_braze_device_id_label = 2131951809;
        public static int debug_info_braze_not_supported = 2131951810;
        public static int debug_info_braze_push_id_label = 2131951811;
        public static int debug_info_copied_to_clipboard = 2131951812;
        public static int debug_info_error_loading = 2131951813;
        public static int debug_info_firebase_installation_id_label = 2131951814;
        public static int debug_info_not_available = 2131951815;
        public static int debug_info_title = 2131951816;
        public static int settings_about = 2131952230;
        public static int settings_autoplay_label = 2131952232;
        public static int settings_btn_call_station = 2131952233;
        public static int settings_btn_debug_info = 2131952234;
        public static int settings_btn_push_notifications = 2131952235;
        public static int settings_btn_report_bugs = 2131952236;
        public static int settings_btn_send_tips = 2131952237;
        public static int settings_configure = 2131952238;
        public static int settings_contact = 2131952239;
        public static int settings_feedback = 2131952240;
        public static int settings_locations_cleared = 2131952241;
        public static int settings_no_email_address = 2131952242;
        public static int settings_no_email_app = 2131952243;
        public static int settings_privacy = 2131952244;
        public static int settings_push_enabled = 2131952245;
        public static int settings_push_notifications = 2131952246;
        public static int settings_quiet_mode_title = 2131952247;
        public static int settings_sound_enabled = 2131952248;
        public static int settings_terms = 2131952249;
        public static int settings_tip = 2131952250;
        public static int settings_version = 2131952251;
        public static int settings_vibrate_enabled = 2131952252;

        private string() {
        }
    }

    public static final class style {
        public static int PushIdText = 2132017763;
        public static int PushSettingContainer = 2132017764;
        public static int PushSettingItem = 2132017765;
        public static int SettingsButton = 2132017787;
        public static int SettingsTitleText = 2132017788;

        private style() {
        }
    }

    private R() {
    }
}
