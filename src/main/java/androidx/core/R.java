package androidx.core;

public final class R {

    private R() {
    }

    public static final class style {

        private style() {
        }

        public static final int
                TextAppearance_Compat_Notification = 0x7f0c00ec,
                TextAppearance_Compat_Notification_Info = 0x7f0c00ed,
                TextAppearance_Compat_Notification_Line2 = 0x7f0c00ef,
                TextAppearance_Compat_Notification_Time = 0x7f0c00f2,
                TextAppearance_Compat_Notification_Title = 0x7f0c00f4,
                Widget_Compat_NotificationActionContainer = 0x7f0c015e,
                Widget_Compat_NotificationActionText = 0x7f0c015f;
    }


    public static final class styleable {

        private styleable() {
        }

        public static final int[]
                ColorStateListItem = {0x010101a5, 0x0101031f, 0x7f02002a},
                FontFamily = {
                        0x7f020084, 0x7f020085, 0x7f020086, 0x7f020087,
                        0x7f020088, 0x7f020089
                },
                FontFamilyFont = {
                        0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                        0x01010570, 0x7f020082, 0x7f02008a, 0x7f02008b,
                        0x7f02008c, 0x7f020148
                },
                GradientColor = {
                        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
                        0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
                        0x01010510, 0x01010511, 0x01010512, 0x01010513
                },
                GradientColorItem = {
                        0x010101a5, 0x01010514
                };

        public static final int
                ColorStateListItem_alpha = 2,
                ColorStateListItem_android_alpha = 1,
                ColorStateListItem_android_color = 0,
                FontFamilyFont_android_font = 0,
                FontFamilyFont_android_fontStyle = 2,
                FontFamilyFont_android_fontVariationSettings = 4,
                FontFamilyFont_android_fontWeight = 1,
                FontFamilyFont_android_ttcIndex = 3,
                FontFamilyFont_font = 5,
                FontFamilyFont_fontStyle = 6,
                FontFamilyFont_fontVariationSettings = 7,
                FontFamilyFont_fontWeight = 8,
                FontFamilyFont_ttcIndex = 9,
                FontFamily_fontProviderAuthority = 0,
                FontFamily_fontProviderCerts = 1,
                FontFamily_fontProviderFetchStrategy = 2,
                FontFamily_fontProviderFetchTimeout = 3,
                FontFamily_fontProviderPackage = 4,
                FontFamily_fontProviderQuery = 5,
                GradientColorItem_android_color = 0,
                GradientColorItem_android_offset = 1,
                GradientColor_android_centerColor = 7,
                GradientColor_android_centerX = 3,
                GradientColor_android_centerY = 4,
                GradientColor_android_endColor = 1,
                GradientColor_android_endX = 10,
                GradientColor_android_endY = 11,
                GradientColor_android_gradientRadius = 5,
                GradientColor_android_startColor = 0,
                GradientColor_android_startX = 8,
                GradientColor_android_startY = 9,
                GradientColor_android_tileMode = 6,
                GradientColor_android_type = 2;
    }


    public static final class string {

        private string() {
        }

        public static final int
                status_bar_notification_info_overflow = 0x7f0b0033;
    }


    public static final class layout {

        private layout() {
        }

        public static final int
                notification_action = 0x7f090020,
                notification_action_tombstone = 0x7f090021,
                notification_template_custom_big = 0x7f090028,
                notification_template_icon_group = 0x7f090029,
                notification_template_part_chronometer = 0x7f09002d,
                notification_template_part_time = 0x7f09002e;
    }


    public static final class integer {

        private integer() {
        }

        public static final int
                status_bar_notification_info_maxnum = 0x7f080005;
    }


    public static final class id {

        private id() {
        }

        public static final int
                action_container = 0x7f07000e,
                action_divider = 0x7f070010,
                action_image = 0x7f070011,
                action_text = 0x7f070017,
                actions = 0x7f070018,
                async = 0x7f07001e,
                blocking = 0x7f070021,
                chronometer = 0x7f07002f,
                forever = 0x7f070044,
                icon = 0x7f07004a,
                icon_group = 0x7f07004b,
                info = 0x7f07004e,
                italic = 0x7f070050,
                line1 = 0x7f070053,
                line3 = 0x7f070054,
                normal = 0x7f07005d,
                notification_background = 0x7f07005e,
                notification_main_column = 0x7f07005f,
                notification_main_column_container = 0x7f070060,
                right_icon = 0x7f070069,
                right_side = 0x7f07006a,
                tag_transition_group = 0x7f070090,
                tag_unhandled_key_event_manager = 0x7f070091,
                tag_unhandled_key_listeners = 0x7f070092,
                text = 0x7f070093,
                text2 = 0x7f070094,
                time = 0x7f070097,
                title = 0x7f070098;
    }


    public static final class drawable {

        private drawable() {
        }

        public static final int
                notification_action_background = 0x7f06005a,
                notification_bg = 0x7f06005b,
                notification_bg_low = 0x7f06005c,
                notification_bg_low_normal = 0x7f06005d,
                notification_bg_low_pressed = 0x7f06005e,
                notification_bg_normal = 0x7f06005f,
                notification_bg_normal_pressed = 0x7f060060,
                notification_icon_background = 0x7f060061,
                notification_template_icon_bg = 0x7f060062,
                notification_template_icon_low_bg = 0x7f060063,
                notification_tile_bg = 0x7f060064,
                notify_panel_notification_icon_bg = 0x7f060065;
    }


    public static final class dimen {

        private dimen() {
        }

        public static final int
                compat_button_inset_horizontal_material = 0x7f05004d,
                compat_button_inset_vertical_material = 0x7f05004e,
                compat_button_padding_horizontal_material = 0x7f05004f,
                compat_button_padding_vertical_material = 0x7f050050,
                compat_control_corner_material = 0x7f050051,
                compat_notification_large_icon_max_height = 0x7f050052,
                compat_notification_large_icon_max_width = 0x7f050053,
                notification_action_icon_size = 0x7f050063,
                notification_action_text_size = 0x7f050064,
                notification_big_circle_margin = 0x7f050065,
                notification_content_margin_start = 0x7f050066,
                notification_large_icon_height = 0x7f050067,
                notification_large_icon_width = 0x7f050068,
                notification_main_column_padding_top = 0x7f050069,
                notification_media_narrow_margin = 0x7f05006a,
                notification_right_icon_size = 0x7f05006b,
                notification_right_side_padding_top = 0x7f05006c,
                notification_small_icon_background_padding = 0x7f05006d,
                notification_small_icon_size_as_large = 0x7f05006e,
                notification_subtext_size = 0x7f05006f,
                notification_top_pad = 0x7f050070,
                notification_top_pad_large_text = 0x7f050071;
    }


    public static final class color {

        private color() {
        }

        public static final int
                notification_action_color_filter = 0x7f040043,
                notification_icon_bg_color = 0x7f040044,
                ripple_material_light = 0x7f04004f,
                secondary_text_default_material_light = 0x7f040051;
    }


    public static final class attr {

        private attr() {
        }

        public static final int
                alpha = 0x7f02002a,
                font = 0x7f020082,
                fontProviderAuthority = 0x7f020084,
                fontProviderCerts = 0x7f020085,
                fontProviderFetchStrategy = 0x7f020086,
                fontProviderFetchTimeout = 0x7f020087,
                fontProviderPackage = 0x7f020088,
                fontProviderQuery = 0x7f020089,
                fontStyle = 0x7f02008a,
                fontVariationSettings = 0x7f02008b,
                fontWeight = 0x7f02008c,
                ttcIndex = 0x7f020148;
    }
}
