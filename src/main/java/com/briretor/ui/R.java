package com.briretor.ui;

public final class R {
    public static final class anim {
        /** 弹出框出现的动画 */
        public static final int push_bottom_in=0x7f050007;
        public static final int push_bottom_out=0x7f050008;
        public static final int push_up_in=0x7f050009;
        public static final int pocket_interpolator=0x7f050006;
        
        
        /** 显示的动画. */
        public static final int slide_in_from_bottom = 0x7f05000a;

        /** 显示的动画. */
        public static final int slide_in_from_top = 0x7f05000b;

        /** 隐藏的动画. */
        public static final int slide_out_to_bottom = 0x7f05000c;

        /** 隐藏的动画. */
        public static final int slide_out_to_top = 0x7f05000d;

        
    }

    public static final class array {
        public static final int home_menu_name=0x7f060002;
        public static final int home_menu_name_local=0x7f060003;
        public static final int item_menu_name=0x7f060004;
        public static final int pay_type_arr=0x7f060005;
        public static final int unit_arr_cn=0x7f060008;
        public static final int unit_arr_en=0x7f060009;
        public static final int week_day_cn=0x7f06000a;
    }

    public static final class attr {
        public static final int actualImageScaleType=0x7f01004d;
        public static final int animAlphaStart=0x7f01003d;
        public static final int animDuration=0x7f01003c;
        public static final int backgroundImage=0x7f01004e;
        public static final int borderWidth=0x7f01002b;
        public static final int centered=0x7f010000;
        public static final int clipPadding=0x7f0100f0;
        public static final int collapseDrawable=0x7f01003f;
        public static final int collapseText=0x7f010041;
        public static final int evaluate_people=0x7f010002;
        public static final int expandDrawable=0x7f01003e;
        public static final int expandText=0x7f010040;
        public static final int fadeDelay=0x7f010109;
        public static final int fadeDuration=0x7f010042;
        public static final int fadeLength=0x7f01010a;
        public static final int fades=0x7f010108;
        public static final int failureImage=0x7f010048;
        public static final int failureImageScaleType=0x7f010049;
        public static final int fillColor=0x7f01002c;
        public static final int footerColor=0x7f0100f1;
        public static final int footerIndicatorHeight=0x7f0100f4;
        public static final int footerIndicatorStyle=0x7f0100f3;
        public static final int footerIndicatorUnderlinePadding=0x7f0100f5;
        public static final int footerLineHeight=0x7f0100f2;
        public static final int footerPadding=0x7f0100f6;
        public static final int fullHeight=0x7f01002a;
        public static final int fullWidth=0x7f010029;
        public static final int gapWidth=0x7f010062;
        public static final int gif=0x7f01005b;
        public static final int gifMoviewViewStyle=0x7f010032;
        public static final int lineColor=0x7f010113;
        public static final int linePosition=0x7f0100f7;
        public static final int lineSplitHeight=0x7f010114;
        public static final int lineWidth=0x7f010061;
        public static final int maxCollapsedLines=0x7f01003b;
        public static final int overlayImage=0x7f01004f;
        public static final int pageColor=0x7f01002d;
        public static final int paused=0x7f01005c;
        public static final int placeholderImage=0x7f010044;
        public static final int placeholderImageScaleType=0x7f010045;
        public static final int pressedStateOverlayImage=0x7f010050;
        public static final int progressBarAutoRotateInterval=0x7f01004c;
        public static final int progressBarImage=0x7f01004a;
        public static final int progressBarImageScaleType=0x7f01004b;
        public static final int ptrAdapterViewBackground=0x7f01007d;
        public static final int ptrAnimationStyle=0x7f010079;
        public static final int ptrDrawable=0x7f010073;
        public static final int ptrDrawableBottom=0x7f01007f;
        public static final int ptrDrawableEnd=0x7f010075;
        public static final int ptrDrawableStart=0x7f010074;
        public static final int ptrDrawableTop=0x7f01007e;
        public static final int ptrHeaderBackground=0x7f01006e;
        public static final int ptrHeaderSubTextColor=0x7f010070;
        public static final int ptrHeaderTextAppearance=0x7f010077;
        public static final int ptrHeaderTextColor=0x7f01006f;
        public static final int ptrListViewExtrasEnabled=0x7f01007b;
        public static final int ptrMode=0x7f010071;
        public static final int ptrOverScroll=0x7f010076;
        public static final int ptrRefreshableViewBackground=0x7f01006d;
        public static final int ptrRotateDrawableWhilePulling=0x7f01007c;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01007a;
        public static final int ptrShowIndicator=0x7f010072;
        public static final int ptrSubHeaderTextAppearance=0x7f010078;
        public static final int radius=0x7f01002e;
        public static final int retryImage=0x7f010046;
        public static final int retryImageScaleType=0x7f010047;
        public static final int riv_border_color=0x7f010082;
        public static final int riv_border_width=0x7f010081;
        public static final int riv_corner_radius=0x7f010080;
        public static final int riv_mutate_background=0x7f010083;
        public static final int riv_oval=0x7f010084;
        public static final int riv_tile_mode=0x7f010085;
        public static final int riv_tile_mode_x=0x7f010086;
        public static final int riv_tile_mode_y=0x7f010087;
        public static final int roundAsCircle=0x7f010051;
        public static final int roundBottomLeft=0x7f010056;
        public static final int roundBottomRight=0x7f010055;
        public static final int roundTopLeft=0x7f010053;
        public static final int roundTopRight=0x7f010054;
        public static final int roundWithOverlayColor=0x7f010057;
        public static final int roundedCornerRadius=0x7f010052;
        public static final int roundingBorderColor=0x7f010059;
        public static final int roundingBorderPadding=0x7f01005a;
        public static final int roundingBorderWidth=0x7f010058;
        public static final int ruler_people=0x7f010005;
        public static final int scale=0x7f010028;
        public static final int selectedBold=0x7f0100f8;
        public static final int selectedColor=0x7f010006;
        public static final int senior_next_button=0x7f010007;
        public static final int senior_test_answer=0x7f010008;
        public static final int senior_test_icon=0x7f010009;
        public static final int snap=0x7f01002f;
        public static final int splitLineColor=0x7f010118;
        public static final int strokeColor=0x7f010030;
        public static final int strokeWidth=0x7f01000a;
        public static final int textColorFirst=0x7f010115;
        public static final int textColorSecond=0x7f010116;
        public static final int textColorThird=0x7f010117;
        public static final int textGravity=0x7f01011a;
        public static final int textSize=0x7f010119;
        public static final int titlePadding=0x7f0100f9;
        public static final int topPadding=0x7f0100fa;
        public static final int unselectedColor=0x7f01000c;
        public static final int viewAspectRatio=0x7f010043;
        public static final int vpiCirclePageIndicatorStyle=0x7f01010d;
        public static final int vpiIconPageIndicatorStyle=0x7f01010e;
        public static final int vpiLinePageIndicatorStyle=0x7f01010f;
        public static final int vpiTabPageIndicatorStyle=0x7f010111;
        public static final int vpiTitlePageIndicatorStyle=0x7f010110;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010112;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f070006;
        public static final int default_circle_indicator_snap=0x7f070007;
        public static final int default_line_indicator_centered=0x7f070008;
        public static final int default_title_indicator_selected_bold=0x7f070009;
        public static final int default_underline_indicator_fades=0x7f07000a;
    }

    public static final class color {
        public static final int alert_bg_color=0x7f080008;
        public static final int black=0x7f08000d;
        public static final int button_selected=0x7f080016;
        public static final int cl_bg=0x7f080017;
        public static final int cl_btn_orange=0x7f08001a;
        public static final int cl_btn_orange_press=0x7f08001b;
        public static final int cl_dlg_progress_bg=0x7f08001c;
        public static final int cl_empty_text=0x7f08001d;
        public static final int cl_image_select_bg=0x7f080021;
        public static final int cl_list_item_normal_bg=0x7f080022;
        public static final int cl_list_item_select_bg=0x7f080023;
        public static final int cl_lv_divider=0x7f080027;
        public static final int cl_tab_bar_text=0x7f08002b;
        public static final int cl_tab_bar_text_select=0x7f08002c;
        public static final int cl_title_bar=0x7f08002f;
        public static final int cl_title_bar_divider=0x7f080030;
        public static final int cl_title_bar_title=0x7f080031;
        public static final int cl_white=0x7f080036;
        public static final int default_circle_indicator_fill_color=0x7f080039;
        public static final int default_circle_indicator_page_color=0x7f08003a;
        public static final int default_circle_indicator_stroke_color=0x7f08003b;
        public static final int default_line_indicator_selected_color=0x7f08003c;
        public static final int default_line_indicator_unselected_color=0x7f08003d;
        public static final int default_title_indicator_footer_color=0x7f08003e;
        public static final int default_title_indicator_selected_color=0x7f08003f;
        public static final int default_title_indicator_text_color=0x7f080040;
        public static final int default_underline_indicator_selected_color=0x7f080041;
        public static final int gen_logistic_current_color=0x7f08004f;
        public static final int gen_logistic_history_color=0x7f080050;
        public static final int gene_content_text_color=0x7f080051;
        public static final int gene_title_text_color=0x7f080052;
        public static final int gl_time_line_bg_color=0x7f080053;
        public static final int gl_time_text_color=0x7f080054;
        public static final int hall_bg=0x7f08005a;
        public static final int light_gray=0x7f080064;
        public static final int main_divide_color=0x7f080068;
        public static final int main_list_subtitle_text_color=0x7f080069;
        public static final int main_list_title_text_color=0x7f08006a;
        public static final int main_small_text_color=0x7f08006b;
        public static final int main_title_text_color=0x7f08006c;
        public static final int menu_white=0x7f080072;
        public static final int menu_white_pressed=0x7f080073;
        public static final int pager_indicator_selected_color=0x7f080075;
        public static final int pager_indicator_stroke_color=0x7f080076;
        public static final int service_item_num_color=0x7f080089;
        public static final int service_item_status_color=0x7f08008a;
        public static final int service_item_status_disabel_color=0x7f08008b;
        public static final int service_item_title_color=0x7f08008c;
        public static final int tab_bar_name=0x7f0800bf;
        public static final int tab_type=0x7f080093;
        public static final int text_blue=0x7f080094;
        public static final int text_gray=0x7f080096;
        public static final int text_green=0x7f080097;
        public static final int text_orange=0x7f080098;
        public static final int transparent_50=0x7f0800a8;
        public static final int title_left_btn_color=0x7f08009b;
        public static final int title_right_btn_enable_color=0x7f08009c;
        public static final int translucent_20_dark=0x7f08009d;
        public static final int translucent_70_white=0x7f08009e;
        public static final int translucent_80_dark=0x7f08009f;
        public static final int translucent_80_white=0x7f0800a0;
        public static final int translucent_blue_80=0x7f0800a1;
        public static final int translucent_gray_80=0x7f0800a2;
        public static final int translucent_gree_80=0x7f0800a3;
        public static final int translucent_green_yellow_80=0x7f0800a6;
        public static final int translucent_green_diamond_80=0x7f0800a4;
        public static final int translucent_green_light_80=0x7f0800a5;
        public static final int transparent=0x7f0800a7;
        public static final int transparent_70=0x7f0800a9;
        public static final int tite_btn_bg_selected=0x7f080099;
        public static final int view=0x7f0800aa;
        public static final int vpi__background_holo_dark=0x7f0800ab;
        public static final int vpi__background_holo_light=0x7f0800ac;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f0800ad;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f0800ae;
        public static final int vpi__bright_foreground_holo_dark=0x7f0800af;
        public static final int vpi__bright_foreground_holo_light=0x7f0800b0;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f0800b1;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f0800b2;
        public static final int vpi__dark_theme=0x7f0800c0;
        public static final int white=0x7f0800b3;
    }

    public static final class dimen {
        public static final int LargeTextSize=0x7f090000;
        public static final int TitleTextSize=0x7f090001;
        public static final int activity_horizontal_margin=0x7f090027;
        public static final int activity_vertical_margin=0x7f090028;
        public static final int banner_indicator_margin_bottom=0x7f09002b;
        public static final int banner_indicator_margin_right=0x7f09002c;
        public static final int banner_indicator_padding=0x7f09002d;
        public static final int btn_font_size=0x7f09002e;
        public static final int button_height=0x7f09002f;
        public static final int button_text_size=0x7f090030;
        public static final int comp_margin_left=0x7f090031;
        public static final int comp_margin_right=0x7f090032;
        public static final int default_circle_indicator_radius=0x7f090033;
        public static final int default_circle_indicator_stroke_width=0x7f090034;
        public static final int default_line_indicator_gap_width=0x7f090035;
        public static final int default_line_indicator_line_width=0x7f090036;
        public static final int default_line_indicator_stroke_width=0x7f090037;
        public static final int default_title_indicator_clip_padding=0x7f090038;
        public static final int default_title_indicator_footer_indicator_height=0x7f090039;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09003a;
        public static final int default_title_indicator_footer_line_height=0x7f09003b;
        public static final int default_title_indicator_footer_padding=0x7f09003c;
        public static final int default_title_indicator_text_size=0x7f09003d;
        public static final int default_title_indicator_title_padding=0x7f09003e;
        public static final int default_title_indicator_top_padding=0x7f09003f;
        public static final int dm_empty_gap_ver=0x7f090046;
        public static final int dm_empty_icon_height=0x7f090047;
        public static final int dm_empty_icon_width=0x7f090048;
        public static final int dm_empty_text=0x7f090049;
        public static final int dm_tab_bar_name=0x7f09004d;
        public static final int edit_height=0x7f09004e;
        public static final int font_size_1=0x7f090051;
        public static final int font_size_2=0x7f090052;
        public static final int font_size_3=0x7f090053;
        public static final int font_size_4=0x7f090054;
        public static final int gene_log_content_size=0x7f090055;
        public static final int gene_log_title_size=0x7f090056;
        public static final int guide_btn_radius=0x7f090057;
        public static final int header_footer_left_right_padding=0x7f090058;
        public static final int header_footer_top_bottom_padding=0x7f090059;
        public static final int health_plan_item_bottom_margin=0x7f09005a;
        public static final int health_plan_item_height=0x7f09005b;
        public static final int health_plan_item_icon_size=0x7f09005c;
        public static final int health_plan_item_small_text_size=0x7f09005d;
        public static final int health_plan_margin=0x7f09005e;
        public static final int health_plan_margin_15dp=0x7f09005f;
        public static final int health_plan_padding=0x7f090060;
        public static final int health_plan_title_bar_size=0x7f090061;
        public static final int indicator_corner_radius=0x7f090063;
        public static final int indicator_internal_padding=0x7f090064;
        public static final int indicator_right_padding=0x7f090065;
        public static final int layout_padding=0x7f090066;
        public static final int lv_item_min_height=0x7f090067;
        public static final int main_banner_height=0x7f090068;
        public static final int main_list_subtitle_text_size=0x7f090069;
        public static final int main_list_title_text_size=0x7f09006a;
        public static final int main_margin_bottom=0x7f09006b;
        public static final int main_small_button_text_size=0x7f09006c;
        public static final int main_small_text_size=0x7f09006d;
        public static final int main_title_text_size=0x7f09006e;
        public static final int margin_bottom=0x7f090074;
        public static final int margin_left=0x7f090075;
        public static final int margin_right=0x7f090076;
        public static final int margin_top=0x7f090077;
        public static final int mine_item_line=0x7f090078;
        public static final int mine_item_padding_left=0x7f090079;
        public static final int more_item_line=0x7f09007a;
        public static final int more_item_padding_left=0x7f09007b;
        public static final int msg_plan_margin=0x7f09007c;
        public static final int public_menu_bar_height=0x7f09007d;
        public static final int public_split_blank_height=0x7f09007e;
        public static final int public_split_line_height=0x7f09007f;
        public static final int serve_msg_margin=0x7f090080;
        public static final int square_banner_padding=0x7f090081;
        public static final int title_bar_height=0x7f090085;
        public static final int title_bar_left_icon_padding_left=0x7f090086;
        public static final int title_bar_left_icon_padding_right=0x7f090087;
        public static final int title_bar_margin_left=0x7f090088;
        public static final int title_bar_margin_right=0x7f090089;
        public static final int title_bar_min_height=0x7f09008a;
        public static final int title_bar_right_icon_padding_left=0x7f09008b;
        public static final int title_bar_right_icon_padding_right=0x7f09008c;
        public static final int titlebar_btn_margin=0x7f09008d;
        public static final int titlebar_btn_padding=0x7f09008e;
        public static final int titlebar_height=0x7f09008f;
        public static final int titlebar_iv_padding=0x7f090090;
        public static final int view_padding=0x7f090091;
    }

    public static final class drawable {
        public static final int alert_dlg_item_selected=0x7f020036;
        public static final int alert_dlg_item_selector=0x7f020037;
        public static final int alert_dlg_item_unselected=0x7f020038;
        public static final int arrow_back=0x7f020039;
        public static final int bg_btn_blue=0x7f02003c;
        public static final int bg_btn_orange=0x7f02003e;
        public static final int bg_im_img=0x7f020047;
        public static final int bg_image_select_item=0x7f020048;
        public static final int bg_iv_btn_back=0x7f020049;
        public static final int bg_more_list_item=0x7f02004b;
        public static final int bg_rectangle_left=0x7f020051;
        public static final int bg_rectangle_left_blue=0x7f020052;
        public static final int bg_rectangle_left_green_diamond=0x7f020053;
        public static final int bg_rectangle_left_green_light=0x7f020054;
        public static final int bg_rectangle_left_green_yellow=0x7f020055;
        public static final int bg_rectangle_right_gray=0x7f020056;
        public static final int btn_blue_hollow_round_rect=0x7f02005b;
        public static final int btn_blue_round_rect=0x7f02005c;
        public static final int btn_blue_round_rect_pressed=0x7f02005d;
        public static final int btn_crop_cancel_normal=0x7f02005e;
        public static final int btn_crop_cancel_press=0x7f02005f;
        public static final int btn_crop_ok_normal=0x7f020060;
        public static final int btn_crop_ok_press=0x7f020061;
        public static final int btn_crop_operator=0x7f020062;
        public static final int btn_crop_pressed=0x7f020063;
        public static final int btn_gray_round_rect=0x7f020064;
        public static final int btn_gray_round_rect_pressed=0x7f020065;
        public static final int btn_green_hollow_round_rect=0x7f020066;
        public static final int btn_green_round_rect=0x7f020067;
        public static final int btn_green_round_rect_pressed=0x7f020068;
        public static final int btn_long_green=0x7f020069;
        public static final int btn_long_green_press=0x7f02006a;
        public static final int btn_orange_round_rect=0x7f02006b;
        public static final int btn_orange_round_rect_pressed=0x7f02006c;
        public static final int btn_pop=0x7f02006d;
        public static final int btn_pop_cancel=0x7f02006e;
        public static final int btn_pop_default=0x7f02006f;
        public static final int btn_pop_delete=0x7f020070;
        public static final int btn_pop_down=0x7f020071;
        public static final int button_bg_blue_normal=0x7f020072;
        public static final int button_bg_blue_press=0x7f020073;
        public static final int button_bg_blue_pressed=0x7f020074;
        public static final int camera_crop_height=0x7f020075;
        public static final int camera_crop_width=0x7f020076;
        public static final int default_ptr_flip=0x7f020077;
        public static final int default_ptr_rotate=0x7f020078;
        public static final int dropdown_disabled_holo_light=0x7f02007d;
        public static final int dropdown_focused_holo_dark=0x7f02007e;
        public static final int editbox_background_normal=0x7f020081;
        public static final int hd_dot_off=0x7f020082;
        public static final int hd_dot_on=0x7f020083;
        public static final int ic_arrow_right=0x7f02008b;
        public static final int ic_btn_back_bg_normal=0x7f02008d;
        public static final int ic_btn_back_bg_press=0x7f02008e;
        public static final int ic_iv_btn_back=0x7f020096;
        public static final int ic_launcher=0x7f020097;
        public static final int ic_loading_bar=0x7f02009a;
        public static final int ic_send_fail=0x7f0200a3;
        public static final int ic_switch_off_bg=0x7f0200a9;
        public static final int ic_switch_off_on=0x7f0200aa;
        public static final int ic_switch_off_on_bg=0x7f0200ab;
        public static final int ic_switch_on_bg=0x7f0200ac;
        public static final int ic_switch_on_off_bg=0x7f0200ad;
        public static final int ic_switch_thum=0x7f0200ae;
        public static final int ic_title_bar_btn_selected=0x7f0200b0;
        public static final int ic_title_bar_btn_selector=0x7f0200b1;
        public static final int ic_title_bar_btn_unselected=0x7f0200b2;
        public static final int icon_image_loading=0x7f0200b3;
        public static final int img_loading_01=0x7f0200b4;
        public static final int img_loading_02=0x7f0200b5;
        public static final int img_loading_03=0x7f0200b6;
        public static final int img_loading_04=0x7f0200b7;
        public static final int img_loading_05=0x7f0200b8;
        public static final int img_loading_06=0x7f0200b9;
        public static final int img_loading_07=0x7f0200ba;
        public static final int img_loading_08=0x7f0200bb;
        public static final int img_loading_09=0x7f0200bc;
        public static final int img_loading_10=0x7f0200bd;
        public static final int img_loading_11=0x7f0200be;
        public static final int img_loading_12=0x7f0200bf;
        public static final int indicator_arrow=0x7f0200c0;
        public static final int indicator_autocrop=0x7f0200c1;
        public static final int indicator_bg_bottom=0x7f0200c2;
        public static final int indicator_bg_top=0x7f0200c3;
        public static final int round_rect=0x7f0200c4;
        public static final int round_rect_pressed=0x7f0200c5;
        public static final int selector_btn_back=0x7f0200c6;
        public static final int selector_btn_blue_round_rect=0x7f0200c7;
        public static final int selector_btn_gray_round_rect=0x7f0200c8;
        public static final int selector_btn_green_bg=0x7f0200c9;
        public static final int selector_btn_green_round_rect=0x7f0200ca;
        public static final int selector_btn_orange_round_rect=0x7f0200cb;
        public static final int selector_btn_pop_bg=0x7f0200cc;
        public static final int selector_btn_round_rect=0x7f0200cd;
        public static final int selector_crop_canle=0x7f0200ce;
        public static final int selector_crop_ok=0x7f0200cf;
        public static final int shape_rectangle_white=0x7f0200d3;
        public static final int sm_img_load_icon=0x7f0200d4;
        public static final int tab_text_selector=0x7f0200dc;
        public static final int vpi_tab_indicator=0x7f0200dd;
        public static final int vpi_tab_selected_focused_holo=0x7f0200de;
        public static final int vpi_tab_selected_holo=0x7f0200df;
        public static final int vpi_tab_selected_pressed_holo=0x7f0200e0;
        public static final int vpi_tab_unselected_focused_holo=0x7f0200e1;
        public static final int vpi_tab_unselected_holo=0x7f0200e2;
        public static final int vpi_tab_unselected_pressed_holo=0x7f0200e3;
    }

    public static final class id {
        public static final int center=0x7f0a0017;
        public static final int centerCrop=0x7f0a0018;
        public static final int centerInside=0x7f0a0019;
        public static final int fitCenter=0x7f0a001a;
        public static final int fitEnd=0x7f0a001b;
        public static final int fitStart=0x7f0a001c;
        public static final int fitXY=0x7f0a001d;
        public static final int focusCrop=0x7f0a001e;
        public static final int iv_loading_icon=0x7f0a0102;
        public static final int ll_commom_loading=0x7f0a0101;
        public static final int pull_to_refresh_image=0x7f0a00c6;
        public static final int pull_to_refresh_progress=0x7f0a00c7;
        public static final int pull_to_refresh_sub_text=0x7f0a00c9;
        public static final int pull_to_refresh_text=0x7f0a00c8;
        public static final int tv_loading_message=0x7f0a0103;
        public static final int tv_recycle=0x7f0a00f9;
        public static final int tv_net_error_msg=0x7f0a0099;
        public static final int rl_action_bar=0x7f0a00db;
        public static final int title_bar_btn_right=0x7f0a00fe;
        public static final int webview=0x7f0a000c;
        public static final int clamp=0x7f0a0030;
        public static final int flip=0x7f0a002e;
        public static final int mirror=0x7f0a0031;
        public static final int repeat=0x7f0a0032;
        public static final int rotate=0x7f0a002f;
        public static final int triangle=0x7f0a0036;
        public static final int underline=0x7f0a0037;
        public static final int bottom=0x7f0a0038;
        public static final int top=0x7f0a0039;
        public static final int left=0x7f0a003a;
        public static final int right=0x7f0a003b;
        public static final int both=0x7f0a0027;
        public static final int disabled=0x7f0a0028;
        public static final int manualOnly=0x7f0a0029;
        public static final int none=0x7f0a0012;
        public static final int pullDownFromTop=0x7f0a002a;
        public static final int pullFromEnd=0x7f0a002b;
        public static final int pullFromStart=0x7f0a002c;
        public static final int pullUpFromBottom=0x7f0a002d;
        public static final int selected_view=0x7f0a0009;
        public static final int scrollview=0x7f0a0008;
        public static final int action_settings=0x7f0a011b;
        public static final int btn_recycleview=0x7f0a00fa;
        public static final int gridview=0x7f0a0004;
        public static final int image=0x7f0a0041;
        public static final int iv_waiting=0x7f0a00a2;
        public static final int sm_banner_view_container=0x7f0a005d;
        public static final int banner_view_pager_indicator=0x7f0a005f;
        public static final int banner_view_pager=0x7f0a005e;
        public static final int btn_cancel=0x7f0a0076;
        public static final int discard=0x7f0a0084;
        public static final int save=0x7f0a0085;
        public static final int error_layout=0x7f0a0098;
        public static final int pop_layout=0x7f0a0071;
        public static final int title_bar_btn_left=0x7f0a00fb;
        public static final int title_bar_iv_left=0x7f0a00fc;
        public static final int title_bar_name=0x7f0a00fd;
        public static final int title_bar_iv_right=0x7f0a00ff;
        public static final int fl_inner=0x7f0a00c5;
        public static final int ll_error_empty=0x7f0a0108;
        public static final int ll_empty_view=0x7f0a00e2;
        public static final int iv_empty_icon=0x7f0a0109;
        public static final int tv_empty_tips=0x7f0a010a;
        public static final int btn_refresh_data=0x7f0a0107;
        public static final int ll_show_del=0x7f0a0072;
        public static final int btn_del_photo=0x7f0a0073;
        public static final int btn_pick_photo=0x7f0a0075;
        public static final int btn_take_photo=0x7f0a0074;
        public static final int btn_reload_photo=0x7f0a0094;
        public static final int ll_net_error=0x7f0a0104;
        public static final int top_net_error_msg=0x7f0a0100;
        public static final int ll_source_error=0x7f0a0106;
        public static final int tv_msg=0x7f0a00a3;
        public static final int btn_refresh_net=0x7f0a0105;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0b0001;
        public static final int default_title_indicator_footer_indicator_style=0x7f0b0002;
        public static final int default_title_indicator_line_position=0x7f0b0003;
        public static final int default_underline_indicator_fade_delay=0x7f0b0004;
        public static final int default_underline_indicator_fade_length=0x7f0b0005;
    }

    public static final class layout {
        public static final int ac_banner_layout=0x7f040017;
        public static final int alert_dialog=0x7f04001d;
        public static final int cropimage=0x7f040020;
        public static final int dlg_menu_camera=0x7f040024;
        public static final int error_msg_layout=0x7f040026;
        public static final int loading_dialog=0x7f04002c;
        public static final int pull_to_refresh_header_horizontal=0x7f040039;
        public static final int pull_to_refresh_header_vertical=0x7f04003a;
        public static final int test_lv_item_recycle=0x7f040049;
        public static final int test_main=0x7f04004a;
        public static final int title_bar=0x7f04004b;
    }

    public static final class menu {
        public static final int test_main=0x7f0e0006;
    }

    public static final class string {
        public static final int action_settings=0x7f0c0010;
        public static final int affirm=0x7f0c0012;
        public static final int app_name=0x7f0c0013;
        public static final int btn_save=0x7f0c0024;
        public static final int btn_send=0x7f0c0025;
        public static final int btn_submit=0x7f0c002a;
        public static final int cancel=0x7f0c002f;
        public static final int del_photo=0x7f0c0034;
        public static final int hello_world=0x7f0c004a;
        public static final int label_btn_back=0x7f0c0055;
        public static final int label_btn_cancel=0x7f0c0056;
        public static final int no_storage_card=0x7f0c0070;
        public static final int not_enough_space=0x7f0c0071;
        public static final int preparing_card=0x7f0c0077;
        public static final int pull_to_refresh_pull_label=0x7f0c0080;
        public static final int pull_to_refresh_refreshing_label=0x7f0c0081;
        public static final int pull_to_refresh_release_label=0x7f0c0082;
        public static final int reload_photo=0x7f0c008b;
        public static final int saving_image=0x7f0c008c;
        public static final int select_from_gallery=0x7f0c008e;
        public static final int take_photo=0x7f0c009c;
        public static final int xlistview_footer_hint_normal=0x7f0c00f6;
        public static final int xlistview_footer_hint_ready=0x7f0c00f7;
        public static final int xlistview_header_hint_loading=0x7f0c00f8;
        public static final int xlistview_header_hint_ready=0x7f0c00f9;
        public static final int xlistview_header_last_time=0x7f0c00fa;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0c007d;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0c007e;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0c007f;
        public static final int label_btn_ok=0x7f0c0057;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f0d0001;
        public static final int AppTheme=0x7f0d0002;
        public static final int CustomCirclePageIndicator=0x7f0d0064;
        public static final int CustomLinePageIndicator=0x7f0d0065;
        public static final int CustomTabPageIndicator=0x7f0d0066;
        public static final int CustomTabPageIndicator_Text=0x7f0d0067;
        public static final int CustomTitlePageIndicator=0x7f0d0068;
        public static final int CustomUnderlinePageIndicator=0x7f0d0069;
        public static final int StyledIndicators=0x7f0d007f;
        public static final int TextAppearance_TabPageIndicator=0x7f0d00a9;
        public static final int Theme_AppCompat_Light_NoTitleBar=0x7f0d00b6;
        public static final int Theme_PageIndicatorDefaults=0x7f0d00b8;
        public static final int DataSheetAnimation=0x7f0d006a;
        public static final int PopupAnimation=0x7f0d0072;
        public static final int btn_pop_style=0x7f0d00f5;
        public static final int loading_dialog=0x7f0d00f6;
        public static final int main_small_text_view=0x7f0d00f7;
        public static final int pop_btn=0x7f0d00f8;
        public static final int pop_btn_blue_hollow_round_rect=0x7f0d00f9;
        public static final int pop_btn_blue_round_rect=0x7f0d00fa;
        public static final int pop_btn_green_hollow_round_rect=0x7f0d00fb;
        public static final int pop_btn_green_round_rect=0x7f0d00fc;
        public static final int split_line=0x7f0d00fd;
        public static final int tab_rb_style=0x7f0d00fe;
        public static final int Widget=0x7f0d00be;
        public static final int Widget_IconPageIndicator=0x7f0d00f2;
        public static final int Widget_TabPageIndicator=0x7f0d00f3;
    }

    public static final class styleable {
        public static final int AutoImageView_scale = 0;

        public static final int[] AutoImageView ={
        	0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
        };
        
        /**
        
        <p>通过下面的属性获得可以声明的属性:
        
        <ul>
        <li>{@link #CirclePageIndicator_android_orientation android:orientation}</li>
        <li>{@link #CirclePageIndicator_android_background android:background}</li>
        <li>{@link #CirclePageIndicator_centered centered}</li>
        <li>{@link #CirclePageIndicator_strokeWidth strokeWidth}</li>
        <li>{@link #CirclePageIndicator_fillColor fillColor}</li>
        <li>{@link #CirclePageIndicator_pageColor pageColor}</li>
        <li>{@link #CirclePageIndicator_radius radius}</li>
        <li>{@link #CirclePageIndicator_snap snap}</li>
        <li>{@link #CirclePageIndicator_strokeColor strokeColor}</li>
        </ul>
        </p>
         */
         public static final int[] CirclePageIndicator={
         	0x010100c4,0x010100d4,0x7f010000,0x7f01000a,0x7f01002c,
         	0x7f01002d,0x7f01002e,0x7f01002f,0x7f010030
         	
         };
        public static final int CirclePageIndicator_android_background = 1;

        public static final int CirclePageIndicator_android_orientation = 0;

        /**
         * <p>是否相对于内容的中心点来绘制指示器.</p>
         * <p>这需要是一个 boolean 值 (true 或者 false).</p>
         */
        public static final int CirclePageIndicator_centered = 2;

        /**
         * <p>指示器填充的颜色.</p>
         * <p>这是一个颜色值.</p>
         */
        public static final int CirclePageIndicator_fillColor = 4;

        /**
         * <p>指示器除了选中位置颜色.</p>
         * <p>这是一个颜色值.</p>
         */
        public static final int CirclePageIndicator_pageColor = 5;

        /**
         * <p>指示器的半径.</p>
         */
        public static final int CirclePageIndicator_radius = 6;

        /**
         * <p>这需要是一个 boolean 值 (true 或者 false).</p>
         */
        public static final int CirclePageIndicator_snap = 7;

        /**
         * <p>笔画的颜色.</p>
         * <p>这需要是一个颜色值.</p>
         */
        public static final int CirclePageIndicator_strokeColor = 8;

        /**
         * <p>笔画的宽度.</p>
         */
        public static final int CirclePageIndicator_strokeWidth = 3;

        public static final int[] CustomTheme={
        	0x7f010032
        };

        public static final int CustomTheme_gifMoviewViewStyle = 0;

        public static final int[] ExpandableTextView={
        	0x7f01003b,0x7f01003c,0x7f01003d,
        	0x7f01003e,0x7f01003f,0x7f010040,0x7f010041
        };
        
        
        public static final int ExpandableTextView_animAlphaStart = 2;

        public static final int ExpandableTextView_animDuration = 1;

        public static final int ExpandableTextView_collapseDrawable = 4;

        public static final int ExpandableTextView_collapseText = 6;

        public static final int ExpandableTextView_expandDrawable = 3;

        public static final int ExpandableTextView_expandText = 5;

        public static final int ExpandableTextView_maxCollapsedLines = 0;

        public static final int[] GenericDraweeView={
        	 0x7f010042,0x7f010043,0x7f010044,0x7f010045,0x7f010046,0x7f010047,0x7f010048,0x7f010049,0x7f01004a,0x7f01004b,0x7f01004c,0x7f01004d,0x7f01004e,
        	 0x7f01004f,0x7f010050,0x7f010051,0x7f010052,0x7f010053,0x7f010054,0x7f010055,0x7f010056,0x7f010057,0x7f010058,0x7f010059,0x7f01005a
        };
        
        
        public static final int GenericDraweeView_actualImageScaleType = 11;

        public static final int GenericDraweeView_backgroundImage = 12;

        public static final int GenericDraweeView_fadeDuration = 0;

        public static final int GenericDraweeView_failureImage = 6;

        public static final int GenericDraweeView_failureImageScaleType = 7;

        public static final int GenericDraweeView_overlayImage = 13;

        public static final int GenericDraweeView_placeholderImage = 2;

        public static final int GenericDraweeView_placeholderImageScaleType = 3;

        public static final int GenericDraweeView_pressedStateOverlayImage = 14;

        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;

        public static final int GenericDraweeView_progressBarImage = 8;

        public static final int GenericDraweeView_progressBarImageScaleType = 9;

        public static final int GenericDraweeView_retryImage = 4;

        public static final int GenericDraweeView_retryImageScaleType = 5;

        public static final int GenericDraweeView_roundAsCircle = 15;

        public static final int GenericDraweeView_roundBottomLeft = 20;

        public static final int GenericDraweeView_roundBottomRight = 19;

        public static final int GenericDraweeView_roundTopLeft = 17;

        public static final int GenericDraweeView_roundTopRight = 18;

        public static final int GenericDraweeView_roundWithOverlayColor = 21;

        public static final int GenericDraweeView_roundedCornerRadius = 16;

        public static final int GenericDraweeView_roundingBorderColor = 23;

        public static final int GenericDraweeView_roundingBorderPadding = 24;

        public static final int GenericDraweeView_roundingBorderWidth = 22;

        public static final int GenericDraweeView_viewAspectRatio = 1;

        /**
         * 用于支持显示 gif 动画的 view 属性
         *
         * <p>通过下面的属性获得可以声明的属性:
         * <ul>
         * <li>{@link #GifMoviewView_gif gif}</li>
         * <li>{@link #GifMoviewView_paused paused}</li>
         * </ul>
         * </p>
         */
        public static final int[] GifMoviewView = {0x7f01005b,0x7f01005c};
        /**
         * <p>通过用户空间中的资源指定要显式的 gif</p>
         */
        public static final int GifMoviewView_gif = 0;

        /**
         * <p>Boolean值，暂停显示 gif 动画。</p>
         */
        public static final int GifMoviewView_paused = 1;

        /**
         *  声明这个图片需要充满创建时的布局宽度
         * <p>这是一个布尔（双引号 boolean ）值.</p>
         */
        public static final int AutoImageView_fullWidth = 1;

        /**
         * 声明这个图片需要充满创建时的布局的高度
         *
         * <p>这是一个布尔（双引号 boolean ）值.</p>
        */
        public static final int AutoImageView_fullHeight = 2;

        public static final int AutoImageView_borderWidth = 3;

        public static final int[] LinePageIndicator = {0x010100d4,0x7f010000,0x7f010006,0x7f01000a,
        	0x7f01000c,0x7f010061,0x7f010062
        };

        public static final int LinePageIndicator_android_background = 0;

        public static final int LinePageIndicator_gapWidth = 6;

        /**
         * <p>这需要是一个 boolean 值(true 或 false).</p>
         */
        public static final int LinePageIndicator_centered = 1;

        /**
         * <p>指示器一行的像素宽度</p>
         * <p>这需要是一个尺寸的值.</p>
         */
        public static final int LinePageIndicator_lineWidth = 5;

        /**
         * <p>选中指示器的颜色</p>
         * <p>这需要是一个颜色值.</p>
         */
        public static final int LinePageIndicator_selectedColor = 2;

        /**
        * <p>笔画的宽度.</p>
         */
        public static final int LinePageIndicator_strokeWidth = 3;

        /**
         * <p>无选中指示器的颜色</p>
         * <p>这需要是一个颜色值.</p>
         */
        public static final int LinePageIndicator_unselectedColor = 4;

        /**
         * 支持 PullToRefresh 的属性，用于在 Xml中进行定义
         * 
         * <p> 通过下列属性可以使用 PullToRefresh:
         * <ul>
         * <li>{@link #PullToRefresh_ptrRefreshableViewBackground ptrRefreshableViewBackground}</li>
         * <li>{@link #PullToRefresh_ptrHeaderBackground ptrHeaderBackground}</li>
         * <li>{@link #PullToRefresh_ptrHeaderTextColor ptrHeaderTextColor}</li>
         * <li>{@link #PullToRefresh_ptrHeaderSubTextColor ptrHeaderSubTextColor}</li>
         * <li>{@link #PullToRefresh_ptrMode ptrMode}</li>
         * <li>{@link #PullToRefresh_ptrShowIndicator ptrShowIndicator}</li>
         * <li>{@link #PullToRefresh_ptrDrawable ptrDrawable}</li>
         * <li>{@link #PullToRefresh_ptrDrawableStart ptrDrawableStart}</li>
         * <li>{@link #PullToRefresh_ptrDrawableEnd ptrDrawableEnd}</li>
         * <li>{@link #PullToRefresh_ptrOverScroll ptrOverScroll}</li>
         * <li>{@link #PullToRefresh_ptrHeaderTextAppearance ptrHeaderTextAppearance}</li>
         * <li>{@link #PullToRefresh_ptrSubHeaderTextAppearance ptrSubHeaderTextAppearance}</li>
         * <li>{@link #PullToRefresh_ptrAnimationStyle ptrAnimationStyle}</li>
         * <li>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled ptrScrollingWhileRefreshingEnabled}</li>
         * <li>{@link #PullToRefresh_ptrListViewExtrasEnabled ptrListViewExtrasEnabled}</li>
         * <li>{@link #PullToRefresh_ptrRotateDrawableWhilePulling ptrRotateDrawableWhilePulling}</li>
         * <li>{@link #PullToRefresh_ptrAdapterViewBackground ptrAdapterViewBackground}</li>
         * <li>{@link #PullToRefresh_ptrDrawableTop ptrDrawableTop}</li>
         * <li>{@link #PullToRefresh_ptrDrawableBottom ptrDrawableBottom}</li>
         * </ul>
         * </p>
         */
        
        
        public static final int[] PullToRefresh = {0x7f01006d,0x7f01006e,0x7f01006f,0x7f010070,
        	0x7f010071,0x7f010072,0x7f010073,0x7f010074,
        	0x7f010075,0x7f010076,0x7f010077,0x7f010078,
        	0x7f010079,0x7f01007a,0x7f01007b,0x7f01007c,
        	0x7f01007d,0x7f01007e,0x7f01007f
        	
        };        
        
        
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;

        public static final int PullToRefresh_ptrAnimationStyle = 12;

        public static final int PullToRefresh_ptrDrawable = 6;

        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int PullToRefresh_ptrDrawableEnd = 8;

        public static final int PullToRefresh_ptrDrawableStart = 7;

        public static final int PullToRefresh_ptrDrawableTop = 17;

        public static final int PullToRefresh_ptrHeaderBackground = 1;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

        public static final int PullToRefresh_ptrHeaderTextColor = 2;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

        public static final int PullToRefresh_ptrShowIndicator = 5;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int PullToRefresh_ptrOverScroll = 9;

        public static final int PullToRefresh_ptrMode = 4;

        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

        public static final int[] RoundedImageView = {0x0101011d,0x7f010080,0x7f010081,0x7f010082,
        	0x7f010083,0x7f010084,0x7f010085,0x7f010086,0x7f010087
        };

        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 3;
        public static final int RoundedImageView_riv_border_width = 2;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_mutate_background = 4;
        public static final int RoundedImageView_riv_oval = 5;
        public static final int RoundedImageView_riv_tile_mode = 6;
        public static final int RoundedImageView_riv_tile_mode_x = 7;
        public static final int RoundedImageView_riv_tile_mode_y = 8;

        /**
         * 支持 TitlePageIndicator 的属性
         *
         * <p>通过下列属性可以使用 TitlePageIndicator:
         * <ul>
         * <li>{@link #TitlePageIndicator_android_textSize android:textSize}></li>
         * <li>{@link #TitlePageIndicator_android_textColor android:textColor}></li>
         * <li>{@link #TitlePageIndicator_android_background android:background}></li>
        * <li>{@link #TitlePageIndicator_selectedColor selectedColor}></li>
         * <li>{@link #TitlePageIndicator_clipPadding clipPadding}></li>
         * <li>{@link #TitlePageIndicator_footerColor footerColor}></li>
        * <li>{@link #TitlePageIndicator_footerLineHeight footerLineHeight}></li>
         * <li>{@link #TitlePageIndicator_footerIndicatorStyle footerIndicatorStyle}></li>
        * <li>{@link #TitlePageIndicator_footerIndicatorHeight footerIndicatorHeight}></li>
         * <li>{@link #TitlePageIndicator_footerIndicatorUnderlinePadding footerIndicatorUnderlinePadding}></li>
         * <li>{@link #TitlePageIndicator_footerPadding footerPadding}></li>
         * <li>{@link #TitlePageIndicator_linePosition linePosition}></li>
         * <li>{@link #TitlePageIndicator_selectedBold selectedBold}></li>
         * <li>{@link #TitlePageIndicator_titlePadding titlePadding}></li>
         * <li>{@link #TitlePageIndicator_topPadding topPadding}></li>
        * </ul>
         * </p>
         */
        public static final int[] TitlePageIndicator = {0x01010095,0x01010098,0x010100d4,0x7f010006,
        	0x7f0100f0,0x7f0100f1,0x7f0100f2,0x7f0100f3,
        	0x7f0100f4,0x7f0100f5,0x7f0100f6,0x7f0100f7,
        	0x7f0100f8,0x7f0100f9,0x7f0100fa	
        };
        
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;

        /**
        * <p>选中项的颜色</p>
        * <p>这需要是一个颜色值</p>
        */
        public static final int TitlePageIndicator_selectedColor = 3;

        public static final int TitlePageIndicator_clipPadding = 4;

        public static final int TitlePageIndicator_footerColor = 5;

        public static final int TitlePageIndicator_footerIndicatorHeight = 8;

        public static final int TitlePageIndicator_footerIndicatorStyle = 7;

        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;

        public static final int TitlePageIndicator_footerLineHeight = 6;

        public static final int TitlePageIndicator_footerPadding = 10;

        public static final int TitlePageIndicator_linePosition = 11;

        public static final int TitlePageIndicator_selectedBold = 12;

        public static final int TitlePageIndicator_titlePadding = 13;

        public static final int TitlePageIndicator_topPadding = 14;

        /**
         * 用于支持 UnderlinePageIndicator(下滑线页面索引) 的属性
         *
         * <p>通过下列属性可以使用 UnderlinePageIndicator:
         * <ul>
         * <li>{@link #UnderlinePageIndicator_android_background android:background}></li>
         * <li>{@link #UnderlinePageIndicator_selectedColor selectedColor}></li>
         * <li>{@link #UnderlinePageIndicator_fades fades}></li>
         * <li>{@link #UnderlinePageIndicator_fadeDelay fadeDelay}></li>
         * <li>{@link #UnderlinePageIndicator_fadeLength fadeLength}></li>
         * </ul>
         * </p>
        */
        public static final int[] UnderlinePageIndicator = { 0x010100d4,0x7f010006,0x7f010108,0x7f010109,0x7f01010a};

        public static final int UnderlinePageIndicator_android_background = 0;

        public static final int UnderlinePageIndicator_fadeDelay = 3;

        public static final int UnderlinePageIndicator_fadeLength = 4;

        /**
         * <p>这需要是一个布尔值</p>
         */
        public static final int UnderlinePageIndicator_fades = 2;

        /**
         * <p>选中项的颜色</p>
         * <p>这需要是一个颜色值</p>
         */
        public static final int UnderlinePageIndicator_selectedColor = 1;

        public static final int[] ViewPagerIndicator = {0x7f01010d,0x7f01010e,0x7f01010f,0x7f010110,
        	0x7f010111,0x7f010112
        };

        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;

        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;

        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        /**
        * <p>虚线图样<p>
        * <p>通过下列属性声明虚线图样：
        *<ul>
         *  <li>{@link #dashedline_lineColor lineColor}</li>
         * </ul>
        *</p>
        */
        public static final int[] dashedline = {0x7f010113};

        /**
         * <p>线颜色</p>
        */
        public static final int dashedline_lineColor = 0;

        /**
         * <p>通过下面的属性声明 自定义的 findItemLayout:
         * <ul>
         * <li>{@link #findItemLayout_android_text android:text}</li>
         * <li>{@link #findItemLayout_android_icon android:icon}</li>
         * </ul>
         * </p>
        */
        public static final int[] findItemLayout = { 0x01010002, 0x0101014f };

        public static final int findItemLayout_android_icon = 0;

        public static final int findItemLayout_android_text = 1;

        public static final int[] wheel ={
        	0x7f010114,0x7f010115,0x7f010116,0x7f010117,0x7f010118,0x7f010119,0x7f01011a
        };

        public static final int wheel_lineSplitHeight = 0;

        public static final int wheel_splitLineColor = 4;

        public static final int wheel_textColorFirst = 1;

        public static final int wheel_textColorSecond = 2;

        public static final int wheel_textColorThird = 3;

        public static final int wheel_textGravity = 6;

        public static final int wheel_textSize = 5;
    }
}
