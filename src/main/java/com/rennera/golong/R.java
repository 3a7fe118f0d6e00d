package com.rennera.golong;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int golong_logo = 0x7f07009b;

        public static final int golong_logo_old = 0x7f07009c;

        public static final int ic_launcher_background = 0x7f0700a1;

        public static final int ic_launcher_foreground = 0x7f0700a2;

        public static final int internet_no = 0x7f0700aa;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f050021;

        public static final int ic_launcher_background = 0x7f050085;

        public static final int purple_200 = 0x7f050269;

        public static final int purple_500 = 0x7f05026a;

        public static final int purple_700 = 0x7f05026b;

        public static final int teal_200 = 0x7f050279;

        public static final int teal_700 = 0x7f05027a;

        public static final int white = 0x7f050280;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0d0000;

        public static final int ic_launcher_foreground = 0x7f0d0001;

        public static final int ic_launcher_round = 0x7f0d0002;
    }

    public static final class style {
        private style() {}

        public static final int Theme_BabyNames = 0x7f11020e;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 0x7f10001b;

        public static final int app_name = 0x7f10001d;

        public static final int default_web_client_id = 0x7f100039;

        public static final int gcm_defaultSenderId = 0x7f100042;

        public static final int google_api_key = 0x7f1000b3;

        public static final int google_app_id = 0x7f1000b4;

        public static final int google_crash_reporting_api_key = 0x7f1000b5;

        public static final int google_storage_bucket = 0x7f1000b6;

        public static final int interstitial_ad_unit_id = 0x7f1000b9;

        public static final int project_id = 0x7f10010f;

        public static final int rewarded_ad_unit_id = 0x7f100110;

        public static final int rewarded_interstitial_ad_unit_id = 0x7f100111;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f130000;

        public static final int data_extraction_rules = 0x7f130001;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 0x7f0b001c;

        public static final int custom_notification = 0x7f0b0020;
    }

    public static final class menu {
        private menu() {}

        public static final int menu_main = 0x7f0c0004;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f060052;

        public static final int activity_vertical_margin = 0x7f060053;
    }

    public static final class id {
        private id() {}

        public static final int action_settings = 0x7f080040;

        public static final int adView = 0x7f080044;

        public static final int ivNotNetworkLogo = 0x7f0800fe;

        public static final int llNoNetwork = 0x7f08010b;

        public static final int notificationContent = 0x7f08014e;

        public static final int notificationIcon = 0x7f08014f;

        public static final int notificationTitle = 0x7f080150;

        public static final int progressBar = 0x7f080167;

        public static final int webView = 0x7f0801ed;
    }
}
