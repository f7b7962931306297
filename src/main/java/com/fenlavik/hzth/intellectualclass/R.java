package com.fenlavik.hzth.intellectualclass;

public final class R {

	public static final class anim {
		public static final int abc_fade_in = 0x7f040000;
		public static final int abc_fade_out = 0x7f040001;
		public static final int abc_slide_in_bottom = 0x7f040002;
		public static final int abc_slide_in_top = 0x7f040003;
		public static final int abc_slide_out_bottom = 0x7f040004;
		public static final int abc_slide_out_top = 0x7f040005;
		public static final int anim_not_change = 0x7f040006;
		public static final int loading = 0x7f040007;
		public static final int pop_in = 0x7f040008;
		public static final int pop_out = 0x7f040009;
	}

	public static final class attr {
		public static final int border_color = 0x7f010001;
		public static final int border_width = 0x7f010000;
	}

	public static final class color {
		public static final int abc_search_url_text_normal = 0x7f070000;
		public static final int abc_search_url_text_pressed = 0x7f070001;
		public static final int abc_search_url_text_selected = 0x7f070002;
		public static final int action_bar_tittle_color = 0x7f070003;
		public static final int actionbar_bg_color = 0x7f070004;
		public static final int actionbar_devider_color = 0x7f070005;
		public static final int actionbar_selector_color = 0x7f070006;
		public static final int album_ui_bg = 0x7f070007;
		public static final int background_dark = 0x7f070008;
		public static final int black = 0x7f070009;
		public static final int blue = 0x7f07000a;
		public static final int bright_foreground_light = 0x7f07000b;
		public static final int bright_foreground_light_disabled = 0x7f07000c;
		public static final int btn_gray_normal = 0x7f07000d;
		public static final int btn_gray_pressed = 0x7f07000e;
		public static final int btn_gray_pressed_status = 0x7f07000f;
		public static final int btn_login_normal = 0x7f070010;
		public static final int btn_login_pressed = 0x7f070011;
		public static final int btn_logout_normal = 0x7f070012;
		public static final int btn_logout_pressed = 0x7f070013;
		public static final int btn_press_ok_color = 0x7f070014;
		public static final int btn_pressed_green_solid = 0x7f070015;
		public static final int btn_unpress_ok_color = 0x7f070016;
		public static final int ccp_attentoin_color = 0x7f070017;
		public static final int ccp_green = 0x7f070018;
		public static final int ccp_green_alpha = 0x7f070019;
		public static final int chatroom_user_displayname_color = 0x7f07001a;
		public static final int color = 0x7f070043;
		public static final int common_popup_menu_list_divider = 0x7f07001b;
		public static final int dialog_background = 0x7f07001c;
		public static final int dialog_btn_normal = 0x7f07001d;
		public static final int dialog_btn_press = 0x7f07001e;
		public static final int dialog_divider = 0x7f07001f;
		public static final int dialog_transparent = 0x7f070020;
		public static final int edit_save_btn_color_click = 0x7f070021;
		public static final int edit_save_btn_color_disable = 0x7f070022;
		public static final int footer_text_color = 0x7f070023;
		public static final int form_hint_text_color = 0x7f070024;
		public static final int gray = 0x7f070025;
		public static final int green_btn_color_disable = 0x7f070026;
		public static final int green_btn_color_pressed = 0x7f070027;
		public static final int hint_text_color = 0x7f070028;
		public static final int hint_text_color_dark_bg = 0x7f070029;
		public static final int last_msg_tv_color = 0x7f07002a;
		public static final int launcher_tab_text_color = 0x7f07002b;
		public static final int launcher_tab_text_color_press = 0x7f07002c;
		public static final int light_text_color = 0x7f07002d;
		public static final int lightgrey = 0x7f07002e;
		public static final int list_devider_color = 0x7f07002f;
		public static final int list_divider = 0x7f070030;
		public static final int main_bg = 0x7f070031;
		public static final int main_bg_light = 0x7f070032;
		public static final int main_botton_text_color = 0x7f070044;
		public static final int menu_pressed_color = 0x7f070033;
		public static final int navpage = 0x7f070034;
		public static final int normal_text_color = 0x7f070035;
		public static final int progress_horizontal_green = 0x7f070036;
		public static final int red_btn_color_disable = 0x7f070037;
		public static final int red_btn_color_normal = 0x7f070038;
		public static final int red_btn_color_pressed = 0x7f070039;
		public static final int small_line_color = 0x7f07003a;
		public static final int text_content = 0x7f07003b;
		public static final int text_desc = 0x7f07003c;
		public static final int text_disabled = 0x7f07003d;
		public static final int text_title = 0x7f07003e;
		public static final int top_bar_normal_bg = 0x7f07003f;
		public static final int transparent = 0x7f070040;
		public static final int white = 0x7f070041;
		public static final int white_color_disable = 0x7f070042;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}

	public static final class drawable {
		public static final int bg_main = 0x7f020000;
		public static final int bg_main1 = 0x7f020001;
		public static final int btn_press_ok = 0x7f020002;
		public static final int btn_selector_ok = 0x7f020003;
		public static final int btn_unpress_ok = 0x7f020004;
		public static final int defult_img = 0x7f020005;
		public static final int ic_launcher = 0x7f020006;
		public static final int icon_password = 0x7f020007;
		public static final int icon_user = 0x7f020008;
		public static final int list_title_back = 0x7f020009;
		public static final int loading = 0x7f02000a;
		public static final int logo_name = 0x7f02000b;
		public static final int logo_name2 = 0x7f02000c;
		public static final int open_arrow = 0x7f02000d;
		public static final int tab_blackbord_bg = 0x7f02000e;
		public static final int tab_blackbord_normal = 0x7f02000f;
		public static final int tab_blackbord_pressed = 0x7f020010;
		public static final int tab_btn_bg = 0x7f020011;
		public static final int tab_btn_bg_pressed = 0x7f020012;
		public static final int tab_choose_normal = 0x7f020013;
		public static final int tab_choose_pressed = 0x7f020014;
		public static final int tab_course_bg = 0x7f020015;
		public static final int tab_course_normal = 0x7f020016;
		public static final int tab_course_pressed = 0x7f020017;
		public static final int tab_option_bg = 0x7f020018;
		public static final int tab_write_bg = 0x7f020019;
		public static final int tab_write_normal = 0x7f02001a;
		public static final int tab_write_pressed = 0x7f02001b;
	}

	public static final class id {
		public static final int ANAMETV = 0x7f0a001f;
		public static final int ATV = 0x7f0a001e;
		public static final int BNAMETV = 0x7f0a0021;
		public static final int BTV = 0x7f0a0020;
		public static final int CNAMETV = 0x7f0a0023;
		public static final int CTV = 0x7f0a0022;
		public static final int DNAMETV = 0x7f0a0025;
		public static final int DTV = 0x7f0a0024;
		public static final int LinearLayout1 = 0x7f0a000e;
		public static final int NNAMETV = 0x7f0a0029;
		public static final int NoneTV = 0x7f0a0028;
		public static final int RNAMETV = 0x7f0a0027;
		public static final int RelativeLayout01 = 0x7f0a0017;
		public static final int RelativeLayout1 = 0x7f0a002c;
		public static final int RightTV = 0x7f0a0026;
		public static final int blackboardRecordsLV = 0x7f0a0030;
		public static final int btn_address_list = 0x7f0a0016;
		public static final int btn_circle = 0x7f0a0018;
		public static final int btn_container_address_list = 0x7f0a0015;
		public static final int btn_container_conversation = 0x7f0a0013;
		public static final int btn_container_setting = 0x7f0a0019;
		public static final int btn_conversation = 0x7f0a0014;
		public static final int btn_setting = 0x7f0a001a;
		public static final int button1 = 0x7f0a0002;
		public static final int classSP = 0x7f0a000f;
		public static final int contentTv = 0x7f0a0033;
		public static final int correctAnswerTV = 0x7f0a0037;
		public static final int correctPercentTV = 0x7f0a0039;
		public static final int dcAddressText = 0x7f0a002f;
		public static final int emptyTV = 0x7f0a0004;
		public static final int fragment_container = 0x7f0a001b;
		public static final int gridView1 = 0x7f0a0003;
		public static final int handwrittenELV = 0x7f0a0031;
		public static final int handwrittenLV = 0x7f0a0032;
		public static final int imageView1 = 0x7f0a0005;
		public static final int iv_password = 0x7f0a0009;
		public static final int iv_username = 0x7f0a0007;
		public static final int loginBT = 0x7f0a000b;
		public static final int mainLayout = 0x7f0a000c;
		public static final int main_bottom = 0x7f0a0012;
		public static final int menu_settings = 0x7f0a003b;
		public static final int myAnswerTV = 0x7f0a0038;
		public static final int nameTV = 0x7f0a000d;
		public static final int navigatorTV = 0x7f0a002e;
		public static final int pageNameTV = 0x7f0a0001;
		public static final int password = 0x7f0a000a;
		public static final int progressBar1 = 0x7f0a001c;
		public static final int relativeLayout1 = 0x7f0a0034;
		public static final int schoolNameTV = 0x7f0a0006;
		public static final int scrollView1 = 0x7f0a001d;
		public static final int spinnerTV = 0x7f0a003a;
		public static final int startTimeTV = 0x7f0a0036;
		public static final int subjectSP = 0x7f0a0010;
		public static final int textView1 = 0x7f0a002a;
		public static final int textView2 = 0x7f0a002b;
		public static final int timeSP = 0x7f0a0011;
		public static final int titleTV = 0x7f0a0035;
		public static final int topBar = 0x7f0a0000;
		public static final int username = 0x7f0a0008;
		public static final int view_pager = 0x7f0a002d;
	}

	public static final class layout {
		public static final int activity_blackbordresults = 0x7f030000;
		public static final int activity_login_new = 0x7f030001;
		public static final int activity_main = 0x7f030002;
		public static final int activity_optionanswerresults = 0x7f030003;
		public static final int activity_student_writeanswerresults = 0x7f030004;
		public static final int activity_view_pager = 0x7f030005;
		public static final int activity_writeanswerresults = 0x7f030006;
		public static final int config_dcaddress_dialog = 0x7f030007;
		public static final int fragment_blackboard_records = 0x7f030008;
		public static final int fragment_choice_statistical = 0x7f030009;
		public static final int fragment_handwritten_note = 0x7f03000a;
		public static final int fragment_teaching_courseware = 0x7f03000b;
		public static final int list_content_back = 0x7f03000c;
		public static final int list_essay_item = 0x7f03000d;
		public static final int list_essay_item_noname = 0x7f03000e;
		public static final int list_items = 0x7f03000f;
		public static final int list_title_back = 0x7f030010;
		public static final int optionanswer_grid_item = 0x7f030011;
		public static final int spinner_items = 0x7f030012;
		public static final int spinner_items1 = 0x7f030013;
		public static final int splash_activity = 0x7f030014;
		public static final int writeanswer_grid_item = 0x7f030015;
	}

	public static final class menu {
		public static final int main = 0x7f090000;
	}

	public static final class string {
		public static final int action_settings = 0x7f080000;
		public static final int app_name = 0x7f080001;
		public static final int hello_world = 0x7f080002;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;
		public static final int AppTheme = 0x7f060001;
	}

	public static final class styleable {
		/**
		 * Attributes that can be used with a CircleImageView. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #CircleImageView_border_color com.fenlavik.hzth.intellectualclass:border_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleImageView_border_width com.fenlavik.hzth.intellectualclass:border_width}</code></td><td></td></tr>
		 * </table>
		 * 
		 * @see #CircleImageView_border_color
		 * @see #CircleImageView_border_width
		 */
		public static final int[] CircleImageView = { 0x7f010000, 0x7f010001 };

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.fenlavik.hzth.intellectualclass.R.attr#border_color} attribute's
		 * value can be found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.fenlavik.hzth.intellectualclass:border_color
		 */
		public static final int CircleImageView_border_color = 1;

		/**
		 * <p>This symbol is the offset where the {@link
		 * com.fenlavik.hzth.intellectualclass.R.attr#border_width} attribute's
		 * value can be found in the {@link #CircleImageView} array.
		 * 
		 * @attr name com.fenlavik.hzth.intellectualclass:border_width
		 */
		public static final int CircleImageView_border_width = 0;
	}
}
