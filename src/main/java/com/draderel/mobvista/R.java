package com.draderel.mobvista;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131558404;
        public static final int common_google_play_services_unknown_issue = 2131558442;
        public static final int mintegral_reward_appdesc = 2131558488;
        public static final int mintegral_reward_apptitle = 2131558489;
        public static final int mintegral_reward_clickable_cta_btntext = 2131558490;
        public static final int mintegral_reward_endcard_ad = 2131558491;
        public static final int mintegral_reward_endcard_vast_notice = 2131558492;
        public static final int mintegral_reward_install = 2131558493;
        public static final int status_bar_notification_info_overflow = 2131558501;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130837530, 2130837531, 2130837532, 2130837533, 2130837534, 2130837535};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837529, 2130837536, 2130837537};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131623936;
        public static final int AppTheme = 2131623937;
        public static final int TextAppearance_Compat_Notification = 2131623947;
        public static final int TextAppearance_Compat_Notification_Info = 2131623948;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131623949;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131623950;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131623951;
        public static final int TextAppearance_Compat_Notification_Media = 2131623952;
        public static final int TextAppearance_Compat_Notification_Time = 2131623953;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131623954;
        public static final int TextAppearance_Compat_Notification_Title = 2131623955;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131623956;
        public static final int Widget_Compat_NotificationActionContainer = 2131623961;
        public static final int Widget_Compat_NotificationActionText = 2131623962;
    }

    public static final class layout {
        private layout() {
        }

        public static final int loading_alert = 2131296282;
        public static final int mintegral_interstitial_activity = 2131296284;
        public static final int mintegral_jscommon_authoritylayout = 2131296285;
        public static final int mintegral_playercommon_player_view = 2131296286;
        public static final int mintegral_reward_activity_video_templete = 2131296287;
        public static final int mintegral_reward_clickable_cta = 2131296288;
        public static final int mintegral_reward_endcard_h5 = 2131296289;
        public static final int mintegral_reward_endcard_native_hor = 2131296290;
        public static final int mintegral_reward_endcard_native_land = 2131296291;
        public static final int mintegral_reward_endcard_vast = 2131296292;
        public static final int mintegral_reward_videoview_item = 2131296293;
        public static final int notification_action = 2131296294;
        public static final int notification_action_tombstone = 2131296295;
        public static final int notification_media_action = 2131296296;
        public static final int notification_media_cancel_action = 2131296297;
        public static final int notification_template_big_media = 2131296298;
        public static final int notification_template_big_media_custom = 2131296299;
        public static final int notification_template_big_media_narrow = 2131296300;
        public static final int notification_template_big_media_narrow_custom = 2131296301;
        public static final int notification_template_custom_big = 2131296302;
        public static final int notification_template_icon_group = 2131296303;
        public static final int notification_template_lines_media = 2131296304;
        public static final int notification_template_media = 2131296305;
        public static final int notification_template_media_custom = 2131296306;
        public static final int notification_template_part_chronometer = 2131296307;
        public static final int notification_template_part_time = 2131296308;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131230720;
        public static final int google_play_services_version = 2131230721;
        public static final int status_bar_notification_info_maxnum = 2131230722;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131165196;
        public static final int action_container = 2131165197;
        public static final int action_divider = 2131165198;
        public static final int action_image = 2131165199;
        public static final int action_text = 2131165200;
        public static final int actions = 2131165201;
        public static final int async = 2131165208;
        public static final int blocking = 2131165211;
        public static final int cancel_action = 2131165217;
        public static final int chronometer = 2131165219;
        public static final int end_padder = 2131165246;
        public static final int forever = 2131165273;
        public static final int icon = 2131165274;
        public static final int icon_group = 2131165275;
        public static final int info = 2131165278;
        public static final int italic = 2131165281;
        public static final int line1 = 2131165286;
        public static final int line3 = 2131165287;
        public static final int linescroll = 2131165288;
        public static final int media_actions = 2131165290;
        public static final int mintegral_interstitial_iv_close = 2131165292;
        public static final int mintegral_interstitial_pb = 2131165293;
        public static final int mintegral_interstitial_rl_close = 2131165294;
        public static final int mintegral_interstitial_wv = 2131165295;
        public static final int mintegral_iv_adbanner = 2131165296;
        public static final int mintegral_iv_appicon = 2131165297;
        public static final int mintegral_iv_close = 2131165298;
        public static final int mintegral_iv_hottag = 2131165299;
        public static final int mintegral_iv_icon = 2131165300;
        public static final int mintegral_iv_iconbg = 2131165301;
        public static final int mintegral_iv_vastclose = 2131165302;
        public static final int mintegral_iv_vastok = 2131165303;
        public static final int mintegral_jscommon_checkBox = 2131165304;
        public static final int mintegral_jscommon_okbutton = 2131165305;
        public static final int mintegral_jscommon_webcontent = 2131165306;
        public static final int mintegral_ll_bottomlayout = 2131165307;
        public static final int mintegral_playercommon_ll_loading = 2131165308;
        public static final int mintegral_playercommon_ll_sur_container = 2131165309;
        public static final int mintegral_playercommon_rl_root = 2131165310;
        public static final int mintegral_rl_bodycontainer = 2131165311;
        public static final int mintegral_rl_bottomcontainer = 2131165312;
        public static final int mintegral_rl_content = 2131165313;
        public static final int mintegral_rl_playing_close = 2131165314;
        public static final int mintegral_rl_topcontainer = 2131165315;
        public static final int mintegral_sound_switch = 2131165316;
        public static final int mintegral_sv_starlevel = 2131165317;
        public static final int mintegral_tv_adtag = 2131165318;
        public static final int mintegral_tv_appdesc = 2131165319;
        public static final int mintegral_tv_apptitle = 2131165320;
        public static final int mintegral_tv_cta = 2131165321;
        public static final int mintegral_tv_desc = 2131165322;
        public static final int mintegral_tv_install = 2131165323;
        public static final int mintegral_tv_sound = 2131165324;
        public static final int mintegral_tv_vasttag = 2131165325;
        public static final int mintegral_tv_vasttitle = 2131165326;
        public static final int mintegral_vfpv = 2131165327;
        public static final int mintegral_video_templete_container = 2131165328;
        public static final int mintegral_video_templete_progressbar = 2131165329;
        public static final int mintegral_video_templete_videoview = 2131165330;
        public static final int mintegral_video_templete_webview_parent = 2131165331;
        public static final int mintegral_view_bottomline = 2131165332;
        public static final int mintegral_view_shadow = 2131165333;
        public static final int mintegral_viewgroup_ctaroot = 2131165334;
        public static final int mintegral_windwv_close = 2131165335;
        public static final int mintegral_windwv_content = 2131165336;
        public static final int normal = 2131165346;
        public static final int notification_background = 2131165347;
        public static final int notification_main_column = 2131165348;
        public static final int notification_main_column_container = 2131165349;
        public static final int progressBar = 2131165352;
        public static final int progressBar1 = 2131165353;
        public static final int right_icon = 2131165355;
        public static final int right_side = 2131165356;
        public static final int status_bar_latest_event_content = 2131165359;
        public static final int tag_transition_group = 2131165361;
        public static final int text = 2131165362;
        public static final int text2 = 2131165363;
        public static final int textView = 2131165364;
        public static final int time = 2131165367;
        public static final int title = 2131165368;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131099756;
        public static final int mintegral_cm_backward = 2131099758;
        public static final int mintegral_cm_backward_disabled = 2131099759;
        public static final int mintegral_cm_backward_nor = 2131099760;
        public static final int mintegral_cm_backward_selected = 2131099761;
        public static final int mintegral_cm_end_animation = 2131099762;
        public static final int mintegral_cm_exits = 2131099763;
        public static final int mintegral_cm_exits_nor = 2131099764;
        public static final int mintegral_cm_exits_selected = 2131099765;
        public static final int mintegral_cm_forward = 2131099766;
        public static final int mintegral_cm_forward_disabled = 2131099767;
        public static final int mintegral_cm_forward_nor = 2131099768;
        public static final int mintegral_cm_forward_selected = 2131099769;
        public static final int mintegral_cm_head = 2131099770;
        public static final int mintegral_cm_highlight = 2131099771;
        public static final int mintegral_cm_progress = 2131099772;
        public static final int mintegral_cm_refresh = 2131099773;
        public static final int mintegral_cm_refresh_nor = 2131099774;
        public static final int mintegral_cm_refresh_selected = 2131099775;
        public static final int mintegral_cm_tail = 2131099776;
        public static final int mintegral_interstitial_close = 2131099777;
        public static final int mintegral_interstitial_over = 2131099778;
        public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131099779;
        public static final int mintegral_reward_close = 2131099780;
        public static final int mintegral_reward_end_close_shape_oval = 2131099781;
        public static final int mintegral_reward_end_land_shape = 2131099782;
        public static final int mintegral_reward_end_pager_logo = 2131099783;
        public static final int mintegral_reward_end_shape_oval = 2131099784;
        public static final int mintegral_reward_shape_end_pager = 2131099785;
        public static final int mintegral_reward_shape_progress = 2131099786;
        public static final int mintegral_reward_sound_close = 2131099787;
        public static final int mintegral_reward_sound_open = 2131099788;
        public static final int mintegral_reward_vast_end_close = 2131099789;
        public static final int mintegral_reward_vast_end_ok = 2131099790;
        public static final int mintegral_video_common_full_star = 2131099791;
        public static final int mintegral_video_common_full_while_star = 2131099792;
        public static final int mintegral_video_common_half_star = 2131099793;
        public static final int notification_action_background = 2131099794;
        public static final int notification_bg = 2131099795;
        public static final int notification_bg_low = 2131099796;
        public static final int notification_bg_low_normal = 2131099797;
        public static final int notification_bg_low_pressed = 2131099798;
        public static final int notification_bg_normal = 2131099799;
        public static final int notification_bg_normal_pressed = 2131099800;
        public static final int notification_icon_background = 2131099801;
        public static final int notification_template_icon_bg = 2131099802;
        public static final int notification_template_icon_low_bg = 2131099803;
        public static final int notification_tile_bg = 2131099804;
        public static final int notify_panel_notification_icon_bg = 2131099805;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131034141;
        public static final int compat_button_inset_vertical_material = 2131034142;
        public static final int compat_button_padding_horizontal_material = 2131034143;
        public static final int compat_button_padding_vertical_material = 2131034144;
        public static final int compat_control_corner_material = 2131034145;
        public static final int notification_action_icon_size = 2131034154;
        public static final int notification_action_text_size = 2131034155;
        public static final int notification_big_circle_margin = 2131034156;
        public static final int notification_content_margin_start = 2131034157;
        public static final int notification_large_icon_height = 2131034158;
        public static final int notification_large_icon_width = 2131034159;
        public static final int notification_main_column_padding_top = 2131034160;
        public static final int notification_media_narrow_margin = 2131034161;
        public static final int notification_right_icon_size = 2131034162;
        public static final int notification_right_side_padding_top = 2131034163;
        public static final int notification_small_icon_background_padding = 2131034164;
        public static final int notification_small_icon_size_as_large = 2131034165;
        public static final int notification_subtext_size = 2131034166;
        public static final int notification_top_pad = 2131034167;
        public static final int notification_top_pad_large_text = 2131034168;
    }

    public static final class color {
        private color() {
        }

        public static final int backgroundColor = 2130968576;
        public static final int buttonBorderColor = 2130968577;
        public static final int buttonColor = 2130968578;
        public static final int buttonTextColor = 2130968579;
        public static final int disabledButtonColor = 2130968602;
        public static final int headerColor = 2130968605;
        public static final int headerTextColor = 2130968606;
        public static final int mintegral_interstitial_black = 2130968607;
        public static final int mintegral_interstitial_white = 2130968608;
        public static final int mintegral_reward_black = 2130968609;
        public static final int mintegral_reward_cta_bg = 2130968610;
        public static final int mintegral_reward_desc_textcolor = 2130968611;
        public static final int mintegral_reward_endcard_hor_bg = 2130968612;
        public static final int mintegral_reward_endcard_land_bg = 2130968613;
        public static final int mintegral_reward_endcard_line_bg = 2130968614;
        public static final int mintegral_reward_endcard_vast_bg = 2130968615;
        public static final int mintegral_reward_minicard_bg = 2130968616;
        public static final int mintegral_reward_six_black_transparent = 2130968617;
        public static final int mintegral_reward_title_textcolor = 2130968618;
        public static final int mintegral_reward_white = 2130968619;
        public static final int notification_action_color_filter = 2130968620;
        public static final int notification_icon_bg_color = 2130968621;
        public static final int notification_material_background_media_default_color = 2130968622;
        public static final int pressedButtonColor = 2130968623;
        public static final int primary_text_default_material_dark = 2130968624;
        public static final int ripple_material_light = 2130968625;
        public static final int secondary_text_default_material_dark = 2130968626;
        public static final int secondary_text_default_material_light = 2130968627;
        public static final int tableBackgroundColor = 2130968628;
        public static final int tableBorderColor = 2130968629;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130837529;
        public static final int fontProviderAuthority = 2130837530;
        public static final int fontProviderCerts = 2130837531;
        public static final int fontProviderFetchStrategy = 2130837532;
        public static final int fontProviderFetchTimeout = 2130837533;
        public static final int fontProviderPackage = 2130837534;
        public static final int fontProviderQuery = 2130837535;
        public static final int fontStyle = 2130837536;
        public static final int fontWeight = 2130837537;
    }

    public static final class anim {
        private anim() {
        }

        public static final int mintegral_reward_activity_open = 2130771968;
        public static final int mintegral_reward_activity_stay = 2130771969;
    }
}
