/*
 * Holds named integer values for drawable-style entries as public static int fields, each with a
 * hexadecimal initializer and a Javadoc that repeats it in decimal. The values all begin with
 * 0x7f08 and appear in strictly ascending order, but they are not contiguous. Runs of consecutive
 * values, such as 0x7f080049 through 0x7f080097, are separated by jumps, for example to 0x7f0800e2
 * and later to 0x7f080143. No method reads or combines the fields here, so any lookup or
 * comparison happens in the code that reads them.
 */
package app.resources;

/**
 * Abstract and member-only, so the class is used purely as a static namespace and is never
 * constructed. Because the fields are non-final, they are not constant expressions; a reassignment
 * anywhere changes the value for every later reader, and none of them can serve as a switch case
 * label. To check a Javadoc, add 0x7f000000 (2130706432) and 0x80000 (524288) to the low part. For
 * 0x7f0800e2 the low part 0xe2 is 226, giving 2131230946. Keep new entries in ascending order so
 * the listing continues to mirror the numeric sequence.
 */
public abstract class DrawableIds {

	/** 2131230793 */
	public static int abc_ab_share_pack_mtrl_alpha = 0x7f080049;

	/** 2131230794 */
	public static int abc_action_bar_item_background_material = 0x7f08004a;

	/** 2131230795 */
	public static int abc_btn_borderless_material = 0x7f08004b;

	/** 2131230796 */
	public static int abc_btn_check_material = 0x7f08004c;

	/** 2131230797 */
	public static int abc_btn_check_material_anim = 0x7f08004d;

	/** 2131230798 */
	public static int abc_btn_check_to_on_mtrl_000 = 0x7f08004e;

	/** 2131230799 */
	public static int abc_btn_check_to_on_mtrl_015 = 0x7f08004f;

	/** 2131230800 */
	public static int abc_btn_colored_material = 0x7f080050;

	/** 2131230801 */
	public static int abc_btn_default_mtrl_shape = 0x7f080051;

	/** 2131230802 */
	public static int abc_btn_radio_material = 0x7f080052;

	/** 2131230803 */
	public static int abc_btn_radio_material_anim = 0x7f080053;

	/** 2131230804 */
	public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080054;

	/** 2131230805 */
	public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080055;

	/** 2131230806 */
	public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080056;

	/** 2131230807 */
	public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080057;

	/** 2131230808 */
	public static int abc_cab_background_internal_bg = 0x7f080058;

	/** 2131230809 */
	public static int abc_cab_background_top_material = 0x7f080059;

	/** 2131230810 */
	public static int abc_cab_background_top_mtrl_alpha = 0x7f08005a;

	/** 2131230811 */
	public static int abc_control_background_material = 0x7f08005b;

	/** 2131230812 */
	public static int abc_dialog_material_background = 0x7f08005c;

	/** 2131230813 */
	public static int abc_edit_text_material = 0x7f08005d;

	/** 2131230814 */
	public static int abc_ic_ab_back_material = 0x7f08005e;

	/** 2131230815 */
	public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08005f;

	/** 2131230816 */
	public static int abc_ic_clear_material = 0x7f080060;

	/** 2131230817 */
	public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080061;

	/** 2131230818 */
	public static int abc_ic_go_search_api_material = 0x7f080062;

	/** 2131230819 */
	public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080063;

	/** 2131230820 */
	public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080064;

	/** 2131230821 */
	public static int abc_ic_menu_overflow_material = 0x7f080065;

	/** 2131230822 */
	public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080066;

	/** 2131230823 */
	public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080067;

	/** 2131230824 */
	public static int abc_ic_menu_share_mtrl_alpha = 0x7f080068;

	/** 2131230825 */
	public static int abc_ic_search_api_material = 0x7f080069;

	/** 2131230826 */
	public static int abc_ic_voice_search_api_material = 0x7f08006a;

	/** 2131230827 */
	public static int abc_item_background_holo_dark = 0x7f08006b;

	/** 2131230828 */
	public static int abc_item_background_holo_light = 0x7f08006c;

	/** 2131230829 */
	public static int abc_list_divider_material = 0x7f08006d;

	/** 2131230830 */
	public static int abc_list_divider_mtrl_alpha = 0x7f08006e;

	/** 2131230831 */
	public static int abc_list_focused_holo = 0x7f08006f;

	/** 2131230832 */
	public static int abc_list_longpressed_holo = 0x7f080070;

	/** 2131230833 */
	public static int abc_list_pressed_holo_dark = 0x7f080071;

	/** 2131230834 */
	public static int abc_list_pressed_holo_light = 0x7f080072;

	/** 2131230835 */
	public static int abc_list_selector_background_transition_holo_dark = 0x7f080073;

	/** 2131230836 */
	public static int abc_list_selector_background_transition_holo_light = 0x7f080074;

	/** 2131230837 */
	public static int abc_list_selector_disabled_holo_dark = 0x7f080075;

	/** 2131230838 */
	public static int abc_list_selector_disabled_holo_light = 0x7f080076;

	/** 2131230839 */
	public static int abc_list_selector_holo_dark = 0x7f080077;

	/** 2131230840 */
	public static int abc_list_selector_holo_light = 0x7f080078;

	/** 2131230841 */
	public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080079;

	/** 2131230842 */
	public static int abc_popup_background_mtrl_mult = 0x7f08007a;

	/** 2131230843 */
	public static int abc_ratingbar_indicator_material = 0x7f08007b;

	/** 2131230844 */
	public static int abc_ratingbar_material = 0x7f08007c;

	/** 2131230845 */
	public static int abc_ratingbar_small_material = 0x7f08007d;

	/** 2131230846 */
	public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08007e;

	/** 2131230847 */
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007f;

	/** 2131230848 */
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080080;

	/** 2131230849 */
	public static int abc_scrubber_primary_mtrl_alpha = 0x7f080081;

	/** 2131230850 */
	public static int abc_scrubber_track_mtrl_alpha = 0x7f080082;

	/** 2131230851 */
	public static int abc_seekbar_thumb_material = 0x7f080083;

	/** 2131230852 */
	public static int abc_seekbar_tick_mark_material = 0x7f080084;

	/** 2131230853 */
	public static int abc_seekbar_track_material = 0x7f080085;

	/** 2131230854 */
	public static int abc_spinner_mtrl_am_alpha = 0x7f080086;

	/** 2131230855 */
	public static int abc_spinner_textfield_background_material = 0x7f080087;

	/** 2131230856 */
	public static int abc_star_black_48dp = 0x7f080088;

	/** 2131230857 */
	public static int abc_star_half_black_48dp = 0x7f080089;

	/** 2131230858 */
	public static int abc_switch_thumb_material = 0x7f08008a;

	/** 2131230859 */
	public static int abc_switch_track_mtrl_alpha = 0x7f08008b;

	/** 2131230860 */
	public static int abc_tab_indicator_material = 0x7f08008c;

	/** 2131230861 */
	public static int abc_tab_indicator_mtrl_alpha = 0x7f08008d;

	/** 2131230862 */
	public static int abc_text_cursor_material = 0x7f08008e;

	/** 2131230863 */
	public static int abc_text_select_handle_left_mtrl = 0x7f08008f;

	/** 2131230864 */
	public static int abc_text_select_handle_middle_mtrl = 0x7f080090;

	/** 2131230865 */
	public static int abc_text_select_handle_right_mtrl = 0x7f080091;

	/** 2131230866 */
	public static int abc_textfield_activated_mtrl_alpha = 0x7f080092;

	/** 2131230867 */
	public static int abc_textfield_default_mtrl_alpha = 0x7f080093;

	/** 2131230868 */
	public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080094;

	/** 2131230869 */
	public static int abc_textfield_search_default_mtrl_alpha = 0x7f080095;

	/** 2131230870 */
	public static int abc_textfield_search_material = 0x7f080096;

	/** 2131230871 */
	public static int abc_vector_test = 0x7f080097;

	/** 2131230946 */
	public static int avd_hide_password = 0x7f0800e2;

	/** 2131230947 */
	public static int avd_show_password = 0x7f0800e3;

	/** 2131231043 */
	public static int btn_checkbox_checked_mtrl = 0x7f080143;

	/** 2131231044 */
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080144;

	/** 2131231045 */
	public static int btn_checkbox_unchecked_mtrl = 0x7f080145;

	/** 2131231046 */
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080146;

	/** 2131231077 */
	public static int btn_radio_off_mtrl = 0x7f080165;

	/** 2131231078 */
	public static int btn_radio_off_to_on_mtrl_animation = 0x7f080166;

	/** 2131231079 */
	public static int btn_radio_on_mtrl = 0x7f080167;

	/** 2131231080 */
	public static int btn_radio_on_to_off_mtrl_animation = 0x7f080168;

	/** 2131231565 */
	public static int design_fab_background = 0x7f08034d;

	/** 2131231566 */
	public static int design_ic_visibility = 0x7f08034e;

	/** 2131231567 */
	public static int design_ic_visibility_off = 0x7f08034f;

	/** 2131231568 */
	public static int design_password_eye = 0x7f080350;

	/** 2131231569 */
	public static int design_snackbar_background = 0x7f080351;

	/** 2131231728 */
	public static int ic_arrow_back_black_24 = 0x7f0803f0;

	/** 2131231731 */
	public static int ic_call_answer = 0x7f0803f3;

	/** 2131231732 */
	public static int ic_call_answer_low = 0x7f0803f4;

	/** 2131231733 */
	public static int ic_call_answer_video = 0x7f0803f5;

	/** 2131231734 */
	public static int ic_call_answer_video_low = 0x7f0803f6;

	/** 2131231735 */
	public static int ic_call_decline = 0x7f0803f7;

	/** 2131231736 */
	public static int ic_call_decline_low = 0x7f0803f8;

	/** 2131231738 */
	public static int ic_clear_black_24 = 0x7f0803fa;

	/** 2131231739 */
	public static int ic_clock_black_24dp = 0x7f0803fb;

	/** 2131231748 */
	public static int ic_keyboard_black_24dp = 0x7f080404;

	/** 2131231751 */
	public static int ic_m3_chip_check = 0x7f080407;

	/** 2131231752 */
	public static int ic_m3_chip_checked_circle = 0x7f080408;

	/** 2131231753 */
	public static int ic_m3_chip_close = 0x7f080409;

	/** 2131231757 */
	public static int ic_mtrl_checked_circle = 0x7f08040d;

	/** 2131231758 */
	public static int ic_mtrl_chip_checked_black = 0x7f08040e;

	/** 2131231759 */
	public static int ic_mtrl_chip_checked_circle = 0x7f08040f;

	/** 2131231760 */
	public static int ic_mtrl_chip_close_circle = 0x7f080410;

	/** 2131231821 */
	public static int ic_search_black_24 = 0x7f08044d;

	/** 2131232000 */
	public static int indeterminate_static = 0x7f080500;

	/** 2131232030 */
	public static int m3_avd_hide_password = 0x7f08051e;

	/** 2131232031 */
	public static int m3_avd_show_password = 0x7f08051f;

	/** 2131232032 */
	public static int m3_bottom_sheet_drag_handle = 0x7f080520;

	/** 2131232033 */
	public static int m3_password_eye = 0x7f080521;

	/** 2131232034 */
	public static int m3_popupmenu_background_overlay = 0x7f080522;

	/** 2131232035 */
	public static int m3_radiobutton_ripple = 0x7f080523;

	/** 2131232036 */
	public static int m3_selection_control_ripple = 0x7f080524;

	/** 2131232037 */
	public static int m3_tabs_background = 0x7f080525;

	/** 2131232038 */
	public static int m3_tabs_line_indicator = 0x7f080526;

	/** 2131232039 */
	public static int m3_tabs_rounded_line_indicator = 0x7f080527;

	/** 2131232040 */
	public static int m3_tabs_transparent_background = 0x7f080528;

	/** 2131232048 */
	public static int material_cursor_drawable = 0x7f080530;

	/** 2131232049 */
	public static int material_ic_calendar_black_24dp = 0x7f080531;

	/** 2131232050 */
	public static int material_ic_clear_black_24dp = 0x7f080532;

	/** 2131232051 */
	public static int material_ic_edit_black_24dp = 0x7f080533;

	/** 2131232052 */
	public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080534;

	/** 2131232053 */
	public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080535;

	/** 2131232054 */
	public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080536;

	/** 2131232055 */
	public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080537;

	/** 2131232056 */
	public static int material_ic_menu_arrow_down_black_24dp = 0x7f080538;

	/** 2131232057 */
	public static int material_ic_menu_arrow_up_black_24dp = 0x7f080539;

	/** 2131232060 */
	public static int mtrl_bottomsheet_drag_handle = 0x7f08053c;

	/** 2131232061 */
	public static int mtrl_checkbox_button = 0x7f08053d;

	/** 2131232062 */
	public static int mtrl_checkbox_button_checked_unchecked = 0x7f08053e;

	/** 2131232063 */
	public static int mtrl_checkbox_button_icon = 0x7f08053f;

	/** 2131232064 */
	public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080540;

	/** 2131232065 */
	public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080541;

	/** 2131232066 */
	public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080542;

	/** 2131232067 */
	public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080543;

	/** 2131232068 */
	public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080544;

	/** 2131232069 */
	public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080545;

	/** 2131232070 */
	public static int mtrl_checkbox_button_unchecked_checked = 0x7f080546;

	/** 2131232071 */
	public static int mtrl_dialog_background = 0x7f080547;

	/** 2131232072 */
	public static int mtrl_dropdown_arrow = 0x7f080548;

	/** 2131232073 */
	public static int mtrl_ic_arrow_drop_down = 0x7f080549;

	/** 2131232074 */
	public static int mtrl_ic_arrow_drop_up = 0x7f08054a;

	/** 2131232075 */
	public static int mtrl_ic_cancel = 0x7f08054b;

	/** 2131232076 */
	public static int mtrl_ic_check_mark = 0x7f08054c;

	/** 2131232077 */
	public static int mtrl_ic_checkbox_checked = 0x7f08054d;

	/** 2131232078 */
	public static int mtrl_ic_checkbox_unchecked = 0x7f08054e;

	/** 2131232079 */
	public static int mtrl_ic_error = 0x7f08054f;

	/** 2131232080 */
	public static int mtrl_ic_indeterminate = 0x7f080550;

	/** 2131232081 */
	public static int mtrl_navigation_bar_item_background = 0x7f080551;

	/** 2131232082 */
	public static int mtrl_popupmenu_background = 0x7f080552;

	/** 2131232083 */
	public static int mtrl_popupmenu_background_overlay = 0x7f080553;

	/** 2131232084 */
	public static int mtrl_switch_thumb = 0x7f080554;

	/** 2131232085 */
	public static int mtrl_switch_thumb_checked = 0x7f080555;

	/** 2131232086 */
	public static int mtrl_switch_thumb_checked_pressed = 0x7f080556;

	/** 2131232087 */
	public static int mtrl_switch_thumb_checked_unchecked = 0x7f080557;

	/** 2131232088 */
	public static int mtrl_switch_thumb_pressed = 0x7f080558;

	/** 2131232089 */
	public static int mtrl_switch_thumb_pressed_checked = 0x7f080559;

	/** 2131232090 */
	public static int mtrl_switch_thumb_pressed_unchecked = 0x7f08055a;

	/** 2131232091 */
	public static int mtrl_switch_thumb_unchecked = 0x7f08055b;

	/** 2131232092 */
	public static int mtrl_switch_thumb_unchecked_checked = 0x7f08055c;

	/** 2131232093 */
	public static int mtrl_switch_thumb_unchecked_pressed = 0x7f08055d;

	/** 2131232094 */
	public static int mtrl_switch_track = 0x7f08055e;

	/** 2131232095 */
	public static int mtrl_switch_track_decoration = 0x7f08055f;

	/** 2131232096 */
	public static int mtrl_tabs_default_indicator = 0x7f080560;

	/** 2131232099 */
	public static int navigation_empty_icon = 0x7f080563;

	/** 2131232109 */
	public static int notification_action_background = 0x7f08056d;

	/** 2131232110 */
	public static int notification_bg = 0x7f08056e;

	/** 2131232111 */
	public static int notification_bg_low = 0x7f08056f;

	/** 2131232112 */
	public static int notification_bg_low_normal = 0x7f080570;

	/** 2131232113 */
	public static int notification_bg_low_pressed = 0x7f080571;

	/** 2131232114 */
	public static int notification_bg_normal = 0x7f080572;

	/** 2131232115 */
	public static int notification_bg_normal_pressed = 0x7f080573;

	/** 2131232116 */
	public static int notification_icon_background = 0x7f080574;

	/** 2131232117 */
	public static int notification_oversize_large_icon_bg = 0x7f080575;

	/** 2131232118 */
	public static int notification_template_icon_bg = 0x7f080576;

	/** 2131232119 */
	public static int notification_template_icon_low_bg = 0x7f080577;

	/** 2131232120 */
	public static int notification_tile_bg = 0x7f080578;

	/** 2131232121 */
	public static int notify_panel_notification_icon_bg = 0x7f080579;

	/** 2131232255 */
	public static int test_level_drawable = 0x7f0805ff;

	/** 2131232261 */
	public static int tooltip_frame_dark = 0x7f080605;

	/** 2131232262 */
	public static int tooltip_frame_light = 0x7f080606;

}
