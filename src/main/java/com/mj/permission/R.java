package com.mj.permission;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130903316;
        public static final int fontProviderAuthority = 2130903318;
        public static final int fontProviderCerts = 2130903319;
        public static final int fontProviderFetchStrategy = 2130903320;
        public static final int fontProviderFetchTimeout = 2130903321;
        public static final int fontProviderPackage = 2130903322;
        public static final int fontProviderQuery = 2130903323;
        public static final int fontStyle = 2130903324;
        public static final int fontWeight = 2130903326;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034281;
        public static final int notification_icon_bg_color = 2131034282;
        public static final int ripple_material_light = 2131034314;
        public static final int secondary_text_default_material_light = 2131034316;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099729;
        public static final int compat_button_inset_vertical_material = 2131099730;
        public static final int compat_button_padding_horizontal_material = 2131099731;
        public static final int compat_button_padding_vertical_material = 2131099732;
        public static final int compat_control_corner_material = 2131099733;
        public static final int notification_action_icon_size = 2131099847;
        public static final int notification_action_text_size = 2131099848;
        public static final int notification_big_circle_margin = 2131099849;
        public static final int notification_content_margin_start = 2131099850;
        public static final int notification_large_icon_height = 2131099851;
        public static final int notification_large_icon_width = 2131099852;
        public static final int notification_main_column_padding_top = 2131099853;
        public static final int notification_media_narrow_margin = 2131099854;
        public static final int notification_right_icon_size = 2131099855;
        public static final int notification_right_side_padding_top = 2131099856;
        public static final int notification_small_icon_background_padding = 2131099857;
        public static final int notification_small_icon_size_as_large = 2131099858;
        public static final int notification_subtext_size = 2131099859;
        public static final int notification_top_pad = 2131099860;
        public static final int notification_top_pad_large_text = 2131099861;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165969;
        public static final int notification_bg = 2131165970;
        public static final int notification_bg_low = 2131165971;
        public static final int notification_bg_low_normal = 2131165972;
        public static final int notification_bg_low_pressed = 2131165973;
        public static final int notification_bg_normal = 2131165974;
        public static final int notification_bg_normal_pressed = 2131165975;
        public static final int notification_icon_background = 2131165976;
        public static final int notification_template_icon_bg = 2131165977;
        public static final int notification_template_icon_low_bg = 2131165978;
        public static final int notification_tile_bg = 2131165979;
        public static final int notify_panel_notification_icon_bg = 2131165980;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230746;
        public static final int action_divider = 2131230748;
        public static final int action_image = 2131230749;
        public static final int action_text = 2131230755;
        public static final int actions = 2131230756;
        public static final int async = 2131230771;
        public static final int blocking = 2131230788;
        public static final int chronometer = 2131230839;
        public static final int forever = 2131230903;
        public static final int icon = 2131230925;
        public static final int icon_group = 2131230926;
        public static final int info = 2131230938;
        public static final int italic = 2131230941;
        public static final int line1 = 2131230979;
        public static final int line3 = 2131230980;
        public static final int normal = 2131231045;
        public static final int notification_background = 2131231047;
        public static final int notification_main_column = 2131231048;
        public static final int notification_main_column_container = 2131231049;
        public static final int right_icon = 2131231118;
        public static final int right_side = 2131231119;
        public static final int text = 2131231241;
        public static final int text2 = 2131231243;
        public static final int time = 2131231258;
        public static final int title = 2131231268;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296270;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427573;
        public static final int notification_action_tombstone = 2131427574;
        public static final int notification_template_custom_big = 2131427575;
        public static final int notification_template_icon_group = 2131427576;
        public static final int notification_template_part_chronometer = 2131427577;
        public static final int notification_template_part_time = 2131427578;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689958;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755296;
        public static final int TextAppearance_Compat_Notification_Info = 2131755297;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755298;
        public static final int TextAppearance_Compat_Notification_Time = 2131755299;
        public static final int TextAppearance_Compat_Notification_Title = 2131755300;
        public static final int Widget_Compat_NotificationActionContainer = 2131755466;
        public static final int Widget_Compat_NotificationActionText = 2131755467;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903323};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903316, 2130903324, 2130903325, 2130903326, 2130903692};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
