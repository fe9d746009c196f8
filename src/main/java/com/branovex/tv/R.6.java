package com.branovex.tv;

public final class R {
    public static final class styleable {
        public static final int[] AbsListView = { 2130772056, 2130772057,
                2130772058, 2130772059, 2130772060, 2130772061, 2130772062,
                2130772063, 2130772064, 2130772065, 2130772066 };

        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int[] ListView = { 2130772067, 2130772068,
                2130772069, 2130772070, 2130772071 };

        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] PinterestLikeAdapterView = {
            2130771975, 2130771976, 2130771977, 2130771978
        };
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int[] RoundedImageView = { 16843037, 2130771968,
                2130771969, 2130771970, 2130771971, 2130771972 };

        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_is_oval = 5;
        public static final int RoundedImageView_round_background = 4;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int[] View = { 2130771979, 2130771980,
                2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
                2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
                2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
                2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
                2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
                2130772006, 2130772007, 2130772008, 2130772009, 2130772010,
                2130772011, 2130772012, 2130772013, 2130772014, 2130772015,
                2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
                2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
                2130772026, 2130772027, 2130772028, 2130772029, 2130772030,
                2130772031, 2130772032, 2130772033, 2130772034, 2130772035,
                2130772036, 2130772037, 2130772038, 2130772039, 2130772040,
                2130772041, 2130772042, 2130772043, 2130772044, 2130772045 };

        public static final int View_accessibilityFocusable = 66;
        public static final int View_alpha = 50;
        public static final int View_clickable = 36;
        public static final int View_contentDescription = 47;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_duplicateParentState = 42;
        public static final int View_fadeScrollbars = 18;
        public static final int View_fadingEdge = 28;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_id = 0;
        public static final int View_importantForAccessibility = 65;
        public static final int View_isScrollContainer = 17;
        public static final int View_keepScreenOn = 41;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_longClickable = 37;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_padding = 4;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingEnd = 10;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight = 7;
        public static final int View_paddingStart = 9;
        public static final int View_paddingTop = 6;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_saveEnabled = 38;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarStyle = 16;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbars = 15;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_tag = 1;
        public static final int View_textAlignment = 64;
        public static final int View_textDirection = 63;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_visibility = 13;
        public static final int[] ViewGroup = { 2130772046, 2130772047,
                2130772048, 2130772049, 2130772050, 2130772051, 2130772052,
                2130772053, 2130772054, 2130772055 };

        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
    }

    public static final class style {
        public static final int activity_proxy = 2131230722;
        public static final int activity_proxy_t = 2131230723;
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230726;
        public static final int changhong_dialog = 2131230737;
        public static final int ch_titleButton = 2131230728;
        public static final int Dialog_Activity = 2131230724;
        public static final int Dialog_transparent = 2131230725;
        public static final int tv5_moreway_style = 2131230765;
        public static final int tv5_title_user_style = 2131230767;
        public static final int tv5_unbind_style = 2131230766;
        public static final int detail_titleButton = 2131230748;
        public static final int dialog = 2131230768;
        public static final int egame_button_text_forchanghong_sytle = 2131230759;
        public static final int egame_button_text_forchanghong_sytle_login_special = 2131230760;
        public static final int egame_button_usercenter_text_middle_sytle = 2131230764;
        public static final int egame_button_usercenter_text_left_sytle = 2131230762;
        public static final int egame_button_usercenter_text_right_sytle = 2131230763;
        public static final int egame_button_xlarge_text_sytle = 2131230756;
        public static final int egame_custom_big_text_style = 2131230753;
        public static final int egame_custom_sm_text_style = 2131230752;
        public static final int egame_custom_text_style = 2131230751;
        public static final int egame_dialog_changhong_left_sytle = 2131230754;
        public static final int egame_dialog_changhong_right_sytle = 2131230755;
        public static final int egame_Transparent = 2131230727;
        public static final int egame_game_manager_sytle = 2131230744;
        public static final int egame_game_price_style = 2131230740;
        public static final int egame_large_text_changhong_sytle = 2131230757;
        public static final int egame_large_text_sytle = 2131230742;
        public static final int egame_medium_blue_text_sytle = 2131230750;
        public static final int egame_medium_gray_text_sytle = 2131230747;
        public static final int egame_medium_text_changhong_sytle = 2131230758;
        public static final int egame_medium_text_sytle = 2131230743;
        public static final int egame_orange_button_text_sytle = 2131230761;
        public static final int egame_small_gray_text_sytle = 2131230749;
        public static final int egame_small_text_sytle = 2131230745;
        public static final int egame_user_input_text_changhong_sytle = 2131230739;
        public static final int egame_user_input_text_sytle = 2131230738;
        public static final int egame_xlarge_gray_text_sytle = 2131230746;
        public static final int egame_xlarge_text_sytle = 2131230741;
        public static final int frame_below = 2131230774;
        public static final int frame_one = 2131230770;
        public static final int frame_padding = 2131230769;
        public static final int frame_special_one = 2131230771;
        public static final int frame_special_others = 2131230772;
        public static final int frame_top = 2131230773;
        public static final int main_app_theme = 2131230721;
        public static final int medium_titleButton = 2131230729;
        public static final int myDialog = 2131230736;
        public static final int search_keybord_full = 2131230732;
        public static final int search_keybord_full_ch = 2131230733;
        public static final int search_keybord_t9 = 2131230735;
        public static final int search_keybord_unclick = 2131230734;
        public static final int textOnMainLayout_gm = 2131230731;
        public static final int textOnMainLayout_new = 2131230730;
        public static final int vertical_scrollbar = 2131230775;
    }
}
