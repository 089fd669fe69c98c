package com.landezo.baselibrary;

public final class R {
    private R() {}

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131493115;
        public static final int TextAppearance_Compat_Notification_Info = 2131493116;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493117;
        public static final int TextAppearance_Compat_Notification_Time = 2131493118;
        public static final int TextAppearance_Compat_Notification_Title = 2131493119;
        public static final int Widget_Compat_NotificationActionContainer = 2131493225;
        public static final int Widget_Compat_NotificationActionText = 2131493226;
        public static final int Widget_Support_CoordinatorLayout = 2131493227;
        public static final int base_entry_icon = 2131493228;
        public static final int base_index_item_tv = 2131493229;
        public static final int base_tv_title = 2131493230;
        public static final int base_tv_w = 2131493231;
        private style() {}
    }

    public static final class string {
        public static final int app_name = 2131427360;
        public static final int status_bar_notification_info_overflow = 2131427396;
        public static final int str_cancel = 2131427398;
        public static final int str_next = 2131427401;
        private string() {}
    }

    public static final class layout {
        public static final int notification_action = 2131296332;
        public static final int notification_action_tombstone = 2131296333;
        public static final int notification_template_custom_big = 2131296334;
        public static final int notification_template_icon_group = 2131296335;
        public static final int notification_template_part_chronometer = 2131296336;
        public static final int notification_template_part_time = 2131296337;
        private layout() {}
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131230724;
        private integer() {}
    }

    public static final class id {
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165220;
        public static final int blocking = 2131165228;
        public static final int bottom = 2131165229;
        public static final int chronometer = 2131165243;
        public static final int end = 2131165279;
        public static final int forever = 2131165290;
        public static final int icon = 2131165368;
        public static final int icon_group = 2131165369;
        public static final int info = 2131165377;
        public static final int italic = 2131165379;
        public static final int left = 2131165396;
        public static final int line1 = 2131165398;
        public static final int line3 = 2131165399;
        public static final int none = 2131165418;
        public static final int normal = 2131165419;
        public static final int notification_background = 2131165420;
        public static final int notification_main_column = 2131165421;
        public static final int notification_main_column_container = 2131165422;
        public static final int right = 2131165465;
        public static final int right_icon = 2131165466;
        public static final int right_side = 2131165467;
        public static final int start = 2131165501;
        public static final int tag_transition_group = 2131165508;
        public static final int text = 2131165532;
        public static final int text2 = 2131165533;
        public static final int time = 2131165536;
        public static final int title = 2131165538;
        public static final int top = 2131165542;
        private id() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099917;
        public static final int notification_bg = 2131099918;
        public static final int notification_bg_low = 2131099919;
        public static final int notification_bg_low_normal = 2131099920;
        public static final int notification_bg_low_pressed = 2131099921;
        public static final int notification_bg_normal = 2131099922;
        public static final int notification_bg_normal_pressed = 2131099923;
        public static final int notification_icon_background = 2131099924;
        public static final int notification_template_icon_bg = 2131099925;
        public static final int notification_template_icon_low_bg = 2131099926;
        public static final int notification_tile_bg = 2131099927;
        public static final int notify_panel_notification_icon_bg = 2131099928;
        private drawable() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034187;
        public static final int compat_button_inset_vertical_material = 2131034188;
        public static final int compat_button_padding_horizontal_material = 2131034189;
        public static final int compat_button_padding_vertical_material = 2131034190;
        public static final int compat_control_corner_material = 2131034191;
        public static final int dp_1 = 2131034194;
        public static final int dp_10 = 2131034195;
        public static final int dp_100 = 2131034196;
        public static final int dp_12 = 2131034197;
        public static final int dp_13 = 2131034198;
        public static final int dp_14 = 2131034199;
        public static final int dp_148 = 2131034200;
        public static final int dp_15 = 2131034201;
        public static final int dp_16 = 2131034202;
        public static final int dp_2 = 2131034203;
        public static final int dp_20 = 2131034204;
        public static final int dp_22 = 2131034205;
        public static final int dp_23 = 2131034206;
        public static final int dp_238 = 2131034207;
        public static final int dp_24 = 2131034208;
        public static final int dp_273 = 2131034209;
        public static final int dp_28 = 2131034210;
        public static final int dp_3 = 2131034211;
        public static final int dp_30 = 2131034212;
        public static final int dp_330 = 2131034213;
        public static final int dp_36 = 2131034214;
        public static final int dp_4 = 2131034215;
        public static final int dp_40 = 2131034216;
        public static final int dp_44 = 2131034217;
        public static final int dp_48 = 2131034218;
        public static final int dp_5 = 2131034219;
        public static final int dp_50 = 2131034220;
        public static final int dp_56 = 2131034221;
        public static final int dp_6 = 2131034222;
        public static final int dp_7 = 2131034223;
        public static final int dp_70 = 2131034224;
        public static final int dp_72 = 2131034225;
        public static final int dp_74 = 2131034226;
        public static final int dp_77 = 2131034227;
        public static final int dp_8 = 2131034228;
        public static final int dp_87 = 2131034229;
        public static final int dp_9 = 2131034230;
        public static final int fab_margin = 2131034231;

        public static final int item_entry_icon_height = 2131034244;
        public static final int item_img_height = 2131034245;
        public static final int left_and_right_padding_16 = 2131034249;
        public static final int left_right_margin = 2131034250;
        public static final int notification_action_icon_size = 2131034251;
        public static final int notification_action_text_size = 2131034252;
        public static final int notification_big_circle_margin = 2131034253;
        public static final int notification_content_margin_start = 2131034254;
        public static final int notification_large_icon_height = 2131034255;
        public static final int notification_large_icon_width = 2131034256;
        public static final int notification_main_column_padding_top = 2131034257;
        public static final int notification_media_narrow_margin = 2131034258;
        public static final int notification_right_icon_size = 2131034259;
        public static final int notification_right_side_padding_top = 2131034260;
        public static final int notification_small_icon_background_padding = 2131034261;
        public static final int notification_small_icon_size_as_large = 2131034262;
        public static final int notification_subtext_size = 2131034263;
        public static final int notification_top_pad = 2131034264;
        public static final int notification_top_pad_large_text = 2131034265;
        public static final int padding_8 = 2131034266;
        public static final int title_bar_height = 2131034268;
        public static final int top_and_bottom_padding_8 = 2131034277;
        public static final int view_default_item_height = 2131034279;
        public static final int view_entry_item_height = 2131034280;
        public static final int view_entry_item_m_height = 2131034281;
        public static final int view_subtitle_height = 2131034282;
        public static final int view_title_button_left_padding = 2131034283;
        public static final int view_title_height = 2131034284;
        private dimen() {}
    }

    public static final class color {
        public static final int base_color_000 = 2130968618;
        public static final int base_color_222 = 2130968619;
        public static final int base_color_40000 = 2130968620;
        public static final int base_color_555 = 2130968621;
        public static final int base_color_red = 2130968622;
        public static final int base_color_transparent = 2130968623;
        public static final int base_color_white = 2130968624;
        public static final int base_text_default_color = 2130968625;
        public static final int black = 2130968629;
        public static final int black_222222 = 2130968630;
        public static final int color_626370 = 2130968647;
        public static final int color_fdd239 = 2130968655;
        public static final int notification_action_color_filter = 2130968718;
        public static final int notification_icon_bg_color = 2130968719;
        public static final int ripple_material_light = 2130968738;
        public static final int secondary_text_default_material_light = 2130968740;
        private color() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
        private bool() {}
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] CoordinatorLayout = { 2130837665 , 2130837795 };
        public static final int[] CoordinatorLayout_Layout = { 16842931 , 2130837668 , 2130837669 , 2130837670 , 2130837712 , 2130837721 , 2130837722 };
        public static final int[] FontFamily = { 2130837641 , 2130837642 , 2130837643 , 2130837644 , 2130837645 , 2130837646 };
        public static final int[] FontFamilyFont = { 16844082 , 16844083 , 16844095 , 2130837639 , 2130837647 , 2130837648 };
        private styleable() {}
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130837613;
        public static final int font = 2130837639;
        public static final int fontProviderAuthority = 2130837641;
        public static final int fontProviderCerts = 2130837642;
        public static final int fontProviderFetchStrategy = 2130837643;
        public static final int fontProviderFetchTimeout = 2130837644;
        public static final int fontProviderPackage = 2130837645;
        public static final int fontProviderQuery = 2130837646;
        public static final int fontStyle = 2130837647;
        public static final int fontWeight = 2130837648;
        public static final int keylines = 2130837665;
        public static final int layout_anchor = 2130837668;
        public static final int layout_anchorGravity = 2130837669;
        public static final int layout_behavior = 2130837670;
        public static final int layout_dodgeInsetEdges = 2130837712;
        public static final int layout_insetEdge = 2130837721;
        public static final int layout_keyline = 2130837722;
        public static final int statusBarBackground = 2130837795;
        private attr() {}
    }
}
