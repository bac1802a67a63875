package com.jd.lib.cart.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int behindText = 1073872896;
        public static final int frontText = 1073872897;
        public static final int isNum = 1073872898;
        public static final int isPanicTip = 1073872899;
        public static final int isPromotionTip = 1073872900;
        public static final int labelDrawable = 1073872901;
        public static final int maxHeight = 1073872902;
        public static final int middleColor = 1073872903;
        public static final int middleText = 1073872904;
        public static final int minTextSize = 1073872905;
        public static final int showLabel = 1073872907;
        public static final int spaceExtra = 1073872908;
        public static final int stl_clickable = 1073872909;
        public static final int stl_defaultTabBackground = 1073872910;
        public static final int stl_defaultTabTextAllCaps = 1073872911;
        public static final int stl_defaultTabTextBold = 1073872912;
        public static final int stl_defaultTabTextColor = 1073872913;
        public static final int stl_defaultTabTextHorizontalPadding = 1073872914;
        public static final int stl_defaultTabTextMinWidth = 1073872915;
        public static final int stl_defaultTabTextSize = 1073872916;
        public static final int stl_distributeEvenly = 1073872917;
        public static final int stl_dividerColor = 1073872918;
        public static final int stl_dividerColors = 1073872919;
        public static final int stl_dividerHorizontalPadding = 1073872920;
        public static final int stl_dividerThickness = 1073872921;
        public static final int stl_drawDecorationAfterTab = 1073872922;
        public static final int stl_indicatorAlwaysInCenter = 1073872923;
        public static final int stl_indicatorColor = 1073872924;
        public static final int stl_indicatorColors = 1073872925;
        public static final int stl_indicatorCornerRadius = 1073872926;
        public static final int stl_indicatorGravity = 1073872927;
        public static final int stl_indicatorInFront = 1073872928;
        public static final int stl_indicatorInterpolation = 1073872929;
        public static final int stl_indicatorThickness = 1073872930;
        public static final int stl_indicatorWidth = 1073872931;
        public static final int stl_indicatorWithoutPadding = 1073872932;
        public static final int stl_overlineColor = 1073872933;
        public static final int stl_overlineThickness = 1073872934;
        public static final int stl_tabDividerHorizontalPadding = 1073872935;
        public static final int stl_titleOffset = 1073872936;
        public static final int stl_underlineColor = 1073872937;
        public static final int stl_underlineThickness = 1073872938;
        public static final int textSize1 = 1073872939;
        public static final int textSize2 = 1073872940;
        public static final int textSize3 = 1073872941;
        public static final int useJDZhengHT = 1073872942;

        private attr() {
        }
    }

    public static final class color {
        public static final int button_a_font_color = 1073938432;
        public static final int button_d_01_solid = 1073938433;
        public static final int button_e_font_color = 1073938434;
        public static final int button_g_font_color = 1073938435;
        public static final int c_1A1A1A = 1073938436;
        public static final int c_232326 = 1073938437;
        public static final int c_262626 = 1073938438;
        public static final int c_686868 = 1073938439;
        public static final int c_7D7D7 = 1073938440;
        public static final int c_81838E = 1073938441;
        public static final int c_848484 = 1073938442;
        public static final int c_848689 = 1073938443;
        public static final int c_8C8C8C = 1073938444;
        public static final int c_8c8c8c = 1073938445;
        public static final int c_BFBFBF = 1073938446;
        public static final int c_E3E5E9 = 1073938447;
        public static final int c_F2270C = 1073938448;
        public static final int c_F2F2F2 = 1073938449;
        public static final int c_F5F5F5 = 1073938450;
        public static final int c_FAFBFF = 1073938451;
        public static final int c_FF8382 = 1073938452;
        public static final int c_FFFFFF = 1073938453;
        public static final int c_e3e5e9 = 1073938454;
        public static final int cart_FFF9F5 = 1073938455;
        public static final int cart_c_232326 = 1073938461;
        public static final int lib_style_jx_text_selector = 1073938538;
        public static final int lib_style_text_selector = 1073938539;
        public static final int transparent = 1073938540;
        public static final int white = 1073938541;

        private color() {
        }
    }

    public static final class dimen {
        public static final int base_ui_jd_tip_page_button_margin_top = 1074003968;
        public static final int base_ui_jd_tip_page_button_paddingBottom = 1074003969;
        public static final int base_ui_jd_tip_page_button_paddingLeft = 1074003970;
        public static final int base_ui_jd_tip_page_button_paddingRight = 1074003971;
        public static final int base_ui_jd_tip_page_button_paddingTop = 1074003972;
        public static final int base_ui_jd_tip_page_text1_size = 1074003973;
        public static final int base_ui_jd_tip_page_text2_size = 1074003974;
        public static final int base_ui_jd_tip_page_text_margin_top = 1074003975;
        public static final int coupon_item_margin_left_and_right = 1074003980;
        public static final int dp_4 = 1074003983;
        public static final int dp_40 = 1074003984;
        public static final int lib_cart_panic_text_size = 1074004016;
        public static final int lib_cart_panic_text_size_new = 1074004017;
        public static final int pd_padding_2 = 1074004061;
        public static final int pd_space_width_18 = 1074004062;
        public static final int pd_space_width_8 = 1074004063;
        public static final int price_limit_max_width = 1074004064;
        public static final int text_size_10sp = 1074004065;
        public static final int text_size_11sp = 1074004066;
        public static final int text_size_12sp = 1074004067;
        public static final int text_size_13sp = 1074004068;
        public static final int text_size_14sp = 1074004069;
        public static final int text_size_15sp = 1074004070;
        public static final int text_size_16sp = 1074004071;
        public static final int text_size_17sp = 1074004072;
        public static final int text_size_18sp = 1074004073;
        public static final int text_size_20sp = 1074004074;
        public static final int title_back_btn_marginleft = 1074004075;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int button_b = 1074069505;
        public static final int button_b_01 = 1074069506;
        public static final int button_b_02 = 1074069507;
        public static final int button_b_03 = 1074069508;
        public static final int button_d_01 = 1074069509;
        public static final int button_e = 1074069510;
        public static final int button_e_01 = 1074069511;
        public static final int button_e_02 = 1074069512;
        public static final int button_e_03 = 1074069513;
        public static final int button_j = 1074069514;
        public static final int button_j_01 = 1074069515;
        public static final int button_j_02 = 1074069516;
        public static final int button_j_03 = 1074069517;
        public static final int button_m_01 = 1074069518;
        public static final int button_m_01_01 = 1074069519;
        public static final int button_m_01_02 = 1074069520;
        public static final int button_z_a_new = 1074069521;
        public static final int cart_clean_empty_pic = 1074069530;
        public static final int cart_clean_select_off = 1074069531;
        public static final int cart_clean_select_on = 1074069532;
        public static final int common_coupon_dong_icon_bg = 1074069567;
        public static final int gift_pool_icon_bg = 1074069569;
        public static final int lib_cart_count_down_time_bg = 1074069592;
        public static final int lib_cart_count_down_time_separator = 1074069594;
        public static final int lib_cart_top_corners = 1074069731;
        public static final int lib_pd_style_button_g = 1074069745;
        public static final int lib_pd_style_button_x = 1074069746;
        public static final int lib_style_tip = 1074069747;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cart_clean_bottom_layout = 1074135057;
        public static final int cart_clean_close_iv = 1074135058;
        public static final int cart_clean_delete_tv = 1074135059;
        public static final int cart_clean_erro_image = 1074135060;
        public static final int cart_clean_erro_layout = 1074135061;
        public static final int cart_clean_erro_tv1 = 1074135062;
        public static final int cart_clean_erro_tv2 = 1074135063;
        public static final int cart_clean_follow_tv = 1074135064;
        public static final int cart_clean_maintitle_tv = 1074135065;
        public static final int cart_clean_recyclerview = 1074135066;
        public static final int cart_clean_root_layout = 1074135067;
        public static final int cart_clean_subtitle_tv = 1074135068;
        public static final int common_title_tight_textView = 1074135357;
        public static final int content = 1074135358;
        public static final int detail_style_filter_layout = 1074135374;
        public static final int detail_style_filter_layout_container = 1074135375;
        public static final int detail_style_size_divider = 1074135377;
        public static final int item_layout = 1074135484;
        public static final int jd_tip_image = 1074135487;
        public static final int jd_tip_tv1 = 1074135488;
        public static final int jd_tip_tv2 = 1074135489;
        public static final int jd_tip_tv3 = 1074135490;
        public static final int lib_pd_style_item_tip = 1074135531;
        public static final int message_center = 1074135534;
        public static final int message_center_frist_box = 1074135535;
        public static final int message_center_title_Right_Button_frist = 1074135536;
        public static final int message_center_title_Right_Button_second = 1074135537;
        public static final int msg_title_right_img_point = 1074135538;
        public static final int pd_style_item_tip_content = 1074135551;
        public static final int progressImage = 1074135564;
        public static final int shopping_car_count = 1074135574;
        public static final int shopping_cart = 1074135575;
        public static final int titleBg = 1074135602;
        public static final int titleRightButton = 1074135603;
        public static final int titleText = 1074135604;
        public static final int title_back = 1074135605;
        public static final int title_back_button = 1074135606;
        public static final int title_cancel_btn = 1074135607;
        public static final int title_menu_btn = 1074135608;
        public static final int title_message_img = 1074135609;
        public static final int title_new_tip = 1074135610;
        public static final int title_right_img_point = 1074135611;
        public static final int title_right_number_point = 1074135612;
        public static final int title_shop_home = 1074135613;
        public static final int tv_title = 1074135622;

        private id() {
        }
    }

    public static final class layout {
        public static final int cart_clean_layout = 1074200576;
        public static final int jd_common_state_page_02 = 1074200580;
        public static final int lib_style_info_color_size = 1074200725;
        public static final int lib_style_item_tip = 1074200726;
        public static final int title = 1074200727;

        private layout() {
        }
    }

    public static final class string {
        public static final int alert_comment_discuss_ok = 1074266112;
        public static final int bundle_cart_attent_change_after_login = 1074266113;
        public static final int bundle_cart_collect_change_after_login = 1074266114;
        public static final int bundle_cart_move_to_collect = 1074266115;
        public static final int cancel = 1074266116;
        public static final int gift_pool_title = 1074266127;
        public static final int ok = 1074266556;

        private string() {
        }
    }

    public static final class style {
        public static final int JD_Dialog_From_Bottom = 1074331648;
        public static final int applicationTheme = 1074331649;
        public static final int dialog_annim_bottom_exit_style = 1074331651;
        public static final int dialog_annim_bottom_style = 1074331652;
        public static final int pd_divider_style = 1074331655;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] autoAdjustCb = new int[]{1073872896, 1073872897, 1073872903, 1073872904, 1073872905};
        public static final int autoAdjustCb_behindText = 0;
        public static final int autoAdjustCb_frontText = 1;
        public static final int autoAdjustCb_middleColor = 2;
        public static final int autoAdjustCb_middleText = 3;
        public static final int autoAdjustCb_minTextSize = 4;
        public static final int[] newpricetext = new int[]{1073872901, 1073872907, 1073872939, 1073872940, 1073872941, 1073872942};
        public static final int newpricetext_labelDrawable = 0;
        public static final int newpricetext_showLabel = 1;
        public static final int newpricetext_textSize1 = 2;
        public static final int newpricetext_textSize2 = 3;
        public static final int newpricetext_textSize3 = 4;
        public static final int newpricetext_useJDZhengHT = 5;
        public static final int[] pricetext = new int[]{1073872898, 1073872899, 1073872900};
        public static final int pricetext_isNum = 0;
        public static final int pricetext_isPanicTip = 1;
        public static final int pricetext_isPromotionTip = 2;
        public static final int[] rtftext = new int[]{1073872908};
        public static final int rtftext_spaceExtra = 0;
        public static final int[] stl_SmartTabLayout = new int[]{1073872909, 1073872910, 1073872911, 1073872912, 1073872913, 1073872914, 1073872915, 1073872916, 1073872917, 1073872918, 1073872919, 1073872920, 1073872921, 1073872922, 1073872923, 1073872924, 1073872925, 1073872926, 1073872927, 1073872928, 1073872929, 1073872930, 1073872931, 1073872932, 1073872933, 1073872934, 1073872935, 1073872936, 1073872937, 1073872938};
        public static final int stl_SmartTabLayout_stl_clickable = 0;
        public static final int stl_SmartTabLayout_stl_defaultTabBackground = 1;
        public static final int stl_SmartTabLayout_stl_defaultTabTextAllCaps = 2;
        public static final int stl_SmartTabLayout_stl_defaultTabTextBold = 3;
        public static final int stl_SmartTabLayout_stl_defaultTabTextColor = 4;
        public static final int stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding = 5;
        public static final int stl_SmartTabLayout_stl_defaultTabTextMinWidth = 6;
        public static final int stl_SmartTabLayout_stl_defaultTabTextSize = 7;
        public static final int stl_SmartTabLayout_stl_distributeEvenly = 8;
        public static final int stl_SmartTabLayout_stl_dividerColor = 9;
        public static final int stl_SmartTabLayout_stl_dividerColors = 10;
        public static final int stl_SmartTabLayout_stl_dividerHorizontalPadding = 11;
        public static final int stl_SmartTabLayout_stl_dividerThickness = 12;
        public static final int stl_SmartTabLayout_stl_drawDecorationAfterTab = 13;
        public static final int stl_SmartTabLayout_stl_indicatorAlwaysInCenter = 14;
        public static final int stl_SmartTabLayout_stl_indicatorColor = 15;
        public static final int stl_SmartTabLayout_stl_indicatorColors = 16;
        public static final int stl_SmartTabLayout_stl_indicatorCornerRadius = 17;
        public static final int stl_SmartTabLayout_stl_indicatorGravity = 18;
        public static final int stl_SmartTabLayout_stl_indicatorInFront = 19;
        public static final int stl_SmartTabLayout_stl_indicatorInterpolation = 20;
        public static final int stl_SmartTabLayout_stl_indicatorThickness = 21;
        public static final int stl_SmartTabLayout_stl_indicatorWidth = 22;
        public static final int stl_SmartTabLayout_stl_indicatorWithoutPadding = 23;
        public static final int stl_SmartTabLayout_stl_overlineColor = 24;
        public static final int stl_SmartTabLayout_stl_overlineThickness = 25;
        public static final int stl_SmartTabLayout_stl_tabDividerHorizontalPadding = 26;
        public static final int stl_SmartTabLayout_stl_titleOffset = 27;
        public static final int stl_SmartTabLayout_stl_underlineColor = 28;
        public static final int stl_SmartTabLayout_stl_underlineThickness = 29;

        private styleable() {
        }
    }
}
