package net.prirara.gps;

        public final class R {
          private R() {}
          public static final class attr {
            private attr() {}
            public static final int buttonSize = 2130968699;
            public static final int circleCrop = 2130968795;
            public static final int colorScheme = 2130968828;
            public static final int imageAspectRatio = 2130969047;
            public static final int imageAspectRatioAdjust = 2130969048;
            public static final int scopeUris = 2130969336;
          }
          public static final class color {
            private color() {}
            public static final int common_google_signin_btn_text_dark = 2131099701;
            public static final int common_google_signin_btn_text_dark_default = 2131099702;
            public static final int common_google_signin_btn_text_dark_disabled = 2131099703;
            public static final int common_google_signin_btn_text_dark_focused = 2131099704;
            public static final int common_google_signin_btn_text_dark_pressed = 2131099705;
            public static final int common_google_signin_btn_text_light = 2131099706;
            public static final int common_google_signin_btn_text_light_default = 2131099707;
            public static final int common_google_signin_btn_text_light_disabled = 2131099708;
            public static final int common_google_signin_btn_text_light_focused = 2131099709;
            public static final int common_google_signin_btn_text_light_pressed = 2131099710;
          }
          public static final class drawable {
            private drawable() {}
            public static final int common_full_open_on_phone = 2131230849;
            public static final int common_google_signin_btn_icon_dark = 2131230850;
            public static final int common_google_signin_btn_icon_dark_focused = 2131230851;
            public static final int common_google_signin_btn_icon_dark_normal = 2131230852;
            public static final int common_google_signin_btn_icon_light = 2131230855;
            public static final int common_google_signin_btn_icon_light_focused = 2131230856;
            public static final int common_google_signin_btn_icon_light_normal = 2131230857;
            public static final int common_google_signin_btn_text_dark = 2131230859;
            public static final int common_google_signin_btn_text_dark_focused = 2131230860;
            public static final int common_google_signin_btn_text_dark_normal = 2131230861;
            public static final int common_google_signin_btn_text_light = 2131230864;
            public static final int common_google_signin_btn_text_light_focused = 2131230865;
            public static final int common_google_signin_btn_text_light_normal = 2131230866;
          }
          public static final class id {
            private id() {}
            public static final int adjust_height = 2131296399;
            public static final int adjust_width = 2131296400;
            public static final int auto = 2131296413;
            public static final int dark = 2131296527;
            public static final int icon_only = 2131296628;
            public static final int light = 2131296725;
            public static final int none = 2131296799;
            public static final int standard = 2131296958;
            public static final int wide = 2131297162;
          }
          public static final class integer {
            private integer() {}
            public static final int google_play_services_version = 2131361801;
          }
          public static final class string {
            private string() {}
            public static final int app_name = 2131886127;
            public static final int common_google_play_services_enable_button = 2131886143;
            public static final int common_google_play_services_enable_text = 2131886144;
            public static final int common_google_play_services_enable_title = 2131886145;
            public static final int common_google_play_services_install_button = 2131886146;
            public static final int common_google_play_services_install_text = 2131886147;
            public static final int common_google_play_services_install_title = 2131886148;
            public static final int common_google_play_services_notification_ticker = 2131886150;
            public static final int common_google_play_services_unknown_issue = 2131886151;
            public static final int common_google_play_services_unsupported_text = 2131886152;
            public static final int common_google_play_services_update_button = 2131886153;
            public static final int common_google_play_services_update_text = 2131886154;
            public static final int common_google_play_services_update_title = 2131886155;
            public static final int common_google_play_services_updating_text = 2131886156;
            public static final int common_google_play_services_wear_update_text = 2131886157;
            public static final int common_open_on_phone = 2131886158;
            public static final int common_signin_button_text = 2131886159;
            public static final int common_signin_button_text_long = 2131886160;
          }
          public static final class styleable {
            private styleable() {}
            public static final int[] LoadingImageView = { 2130968795, 2130969047, 2130969048 };
            public static final int LoadingImageView_circleCrop = 0;
            public static final int LoadingImageView_imageAspectRatio = 1;
            public static final int LoadingImageView_imageAspectRatioAdjust = 2;
            public static final int[] SignInButton = { 2130968699, 2130968828, 2130969336 };
            public static final int SignInButton_buttonSize = 0;
            public static final int SignInButton_colorScheme = 1;
            public static final int SignInButton_scopeUris = 2;
          }
        }
