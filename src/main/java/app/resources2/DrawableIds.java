/*
 * Keeps a flat table of named int identifiers, one public static int field per name, with no
 * methods and no logic of its own. Other code reads a field by name, such as DrawableIds.btn_rock,
 * and passes the int on wherever an identifier is expected. Every value is a hex literal starting
 * 0x7f08, and each value is larger than the one above it because values rise as the names run in
 * ASCII order. That is why a numbered name like x10 sits between x1 and x2, so neighbouring values
 * rarely match numeric suffixes. The fields are not final, so they are ordinary mutable statics,
 * not compile-time constants.
 */
package app.resources2;

/**
 * Declared abstract only so that it cannot be created with new; it has no abstract methods, and
 * every member is static, so fields are read through the class name. The class is not final, but a
 * subclass would share these same static fields rather than get its own.
 */
public abstract class DrawableIds {
	/**
	 * The ordering rule is visible here: access1 is 0x7f08009c, access10 to access12 take
	 * 0x7f08009d to 0x7f08009f, and access2 comes only at 0x7f0800a0. So access1 + 1 gives
	 * access10's value, not access2's, and code that picks an entry by number must name the field
	 * or keep its own lookup table.
	 */
	public static int access1 = 0x7f08009c;
	public static int access10 = 0x7f08009d;
	public static int access11 = 0x7f08009e;
	public static int access12 = 0x7f08009f;
	public static int access2 = 0x7f0800a0;
	public static int access3 = 0x7f0800a1;
	public static int access4 = 0x7f0800a2;
	public static int access5 = 0x7f0800a3;
	public static int access6 = 0x7f0800a4;
	public static int access7 = 0x7f0800a5;
	public static int access8 = 0x7f0800a6;
	public static int access9 = 0x7f0800a7;
	/**
	 * These follow access9 because '_' (0x5F) sorts after every digit. The kr, kr2, kr3 and kr6
	 * entries hold consecutive values 0x7f0800a8 to 0x7f0800ab even though the suffix jumps from 3
	 * to 6, so a value's distance from kr says nothing about its suffix.
	 */
	public static int access_description_kr = 0x7f0800a8;
	public static int access_description_kr2 = 0x7f0800a9;
	public static int access_description_kr3 = 0x7f0800aa;
	public static int access_description_kr6 = 0x7f0800ab;
	public static int access_description_kr_7 = 0x7f0800ac;
	public static int access_layer = 0x7f0800ad;
	/**
	 * The numbering skips here: access_layer is 0x7f0800ad and ani_ex is 0x7f0800cb. The table
	 * cannot be treated as an array indexed by subtracting a base value.
	 */
	public static int ani_ex = 0x7f0800cb;
	public static int ani_ex2 = 0x7f0800cc;
	public static int ani_gift_dialog = 0x7f0800cd;
	/**
	 * State pairs sit one apart, plain name first and then _press: back_noti_event is 0x7f0800f2
	 * and back_noti_event_press is 0x7f0800f3, and the same holds for exchange and one_exchange.
	 * This adjacency comes only from how the names sort, so name both fields rather than add 1 to
	 * get the pressed one.
	 */
	public static int back1 = 0x7f0800ee;
	public static int back2 = 0x7f0800ef;
	public static int back_nomal_white = 0x7f0800f1;
	public static int back_noti_event = 0x7f0800f2;
	public static int back_noti_event_press = 0x7f0800f3;
	public static int back_noti_exchange = 0x7f0800f4;
	public static int back_noti_exchange_press = 0x7f0800f5;
	public static int back_noti_one_exchange = 0x7f0800f6;
	public static int back_noti_one_exchange_press = 0x7f0800f7;
	public static int back_round_silver2 = 0x7f0800f8;
	public static int basic = 0x7f080118;
	public static int bg_event_b = 0x7f080133;
	public static int bg_event_c = 0x7f080134;
	public static int bg_event_ex = 0x7f080135;
	public static int bg_fail = 0x7f080136;
	public static int bg_noti = 0x7f080137;
	public static int bg_quiz_line_bi = 0x7f080138;
	/**
	 * The three tab entries run 0x7f080139, 0x7f08013a and 0x7f08013b in the order default,
	 * selected, selector, because after the shared bg_tab_ prefix 'i' sorts before 's'.
	 */
	public static int bg_tab_indicator_default = 0x7f080139;
	public static int bg_tab_indicator_selected = 0x7f08013a;
	public static int bg_tab_selector = 0x7f08013b;
	public static int bg_win = 0x7f08013e;
	public static int btn_b_cancel = 0x7f080141;
	public static int btn_benefit = 0x7f080142;
	/**
	 * btn_checkoff1 comes before btn_checkon1 (0x7f080147, 0x7f080148) because 'f' sorts before
	 * 'n' after the shared btn_checko.
	 */
	public static int btn_checkoff1 = 0x7f080147;
	public static int btn_checkon1 = 0x7f080148;
	public static int btn_confrim = 0x7f08014b;
	public static int btn_d_cancel = 0x7f08014c;
	public static int btn_d_ok = 0x7f08014d;
	public static int btn_dialog = 0x7f08014e;
	public static int btn_down1 = 0x7f08014f;
	/**
	 * btn_event2 and btn_event_2 are separate fields with adjacent values 0x7f080150 and
	 * 0x7f080151. The digit form sorts first because '2' (0x32) is below '_'. Picking the wrong
	 * one still compiles, so check the spelling.
	 */
	public static int btn_event2 = 0x7f080150;
	public static int btn_event_2 = 0x7f080151;
	public static int btn_event_3 = 0x7f080152;
	/**
	 * btn_exit4 and btn_exit4_on are one apart (0x7f080153, 0x7f080154), and
	 * btn_exit_rock_scissors_paper follows because '4' sorts before '_'.
	 */
	public static int btn_exit4 = 0x7f080153;
	public static int btn_exit4_on = 0x7f080154;
	public static int btn_exit_rock_scissors_paper = 0x7f080155;
	public static int btn_google_dark_normal = 0x7f080156;
	public static int btn_google_dark_pressed = 0x7f080157;
	public static int btn_link_b = 0x7f08015d;
	/**
	 * Paper, rock and scissors each form a run of three: the plain name, the 2 form at +1 and the
	 * _pressed form at +2. For example, btn_rock is 0x7f080176, btn_rock2 is 0x7f080177 and
	 * btn_rock_pressed is 0x7f080178.
	 */
	public static int btn_paper = 0x7f08015f;
	public static int btn_paper2 = 0x7f080160;
	public static int btn_paper_pressed = 0x7f080161;
	/**
	 * The review names interleave by character code, not by meaning: btn_review1, btn_review1_1,
	 * btn_review2 and btn_review2_1 come before btn_review_1 and btn_review_2, since digits sort
	 * below '_'.
	 */
	public static int btn_review0 = 0x7f080169;
	public static int btn_review1 = 0x7f08016a;
	public static int btn_review1_1 = 0x7f08016b;
	public static int btn_review2 = 0x7f08016c;
	public static int btn_review2_1 = 0x7f08016d;
	public static int btn_review_1 = 0x7f08016e;
	public static int btn_review_2 = 0x7f08016f;
	public static int btn_right1 = 0x7f080170;
	public static int btn_right2 = 0x7f080171;
	public static int btn_rock = 0x7f080176;
	public static int btn_rock2 = 0x7f080177;
	public static int btn_rock_pressed = 0x7f080178;
	public static int btn_scissors = 0x7f080179;
	public static int btn_scissors2 = 0x7f08017a;
	public static int btn_scissors_pressed = 0x7f08017b;
	public static int btn_super_point = 0x7f08017c;
	public static int btn_toggle = 0x7f08017d;
	public static int btn_trans = 0x7f08017e;
	public static int btn_up1 = 0x7f08017f;
	/**
	 * The button_ names come after all btn_ names because 't' sorts before 'u' at the second
	 * letter, so the two prefixes form separate runs of values.
	 */
	public static int button_close = 0x7f080186;
	public static int button_dialog_ok = 0x7f080188;
	public static int button_guide = 0x7f080189;
	public static int button_sign_join = 0x7f08018a;
	public static int button_sign_join2 = 0x7f08018b;
	public static int button_trans = 0x7f08018c;
	/**
	 * cash2 (0x7f0802c2) and cash_2 (0x7f0802c3) are distinct fields that differ only by the
	 * underscore.
	 */
	public static int cash1 = 0x7f0802c1;
	public static int cash2 = 0x7f0802c2;
	public static int cash_2 = 0x7f0802c3;
	public static int cash_4 = 0x7f0802c4;
	public static int cash_round_back = 0x7f0802c5;
	public static int cash_round_back2 = 0x7f0802c6;
	public static int cash_round_back3 = 0x7f0802c7;
	public static int cash_round_red = 0x7f0802c8;
	/**
	 * check_box and check_box_n are adjacent at 0x7f0802ca and 0x7f0802cb; the _n form sorts
	 * second because it is longer with the same prefix.
	 */
	public static int check_box = 0x7f0802ca;
	public static int check_box_n = 0x7f0802cb;
	public static int cultureland = 0x7f080342;
	public static int dialog_quiz_bg_line = 0x7f080353;
	public static int digitcounter_bg = 0x7f080354;
	public static int effect_bg_repeat = 0x7f080356;
	public static int effect_bg_repeat2 = 0x7f080357;
	/**
	 * A contiguous single-digit run from 0x7f080358 to 0x7f08035e, so event1_1 + (n - 1) equals
	 * event1_n for n from 1 to 7 only. The next value, 0x7f08035f, belongs to event_effact.
	 */
	public static int event1_1 = 0x7f080358;
	public static int event1_2 = 0x7f080359;
	public static int event1_3 = 0x7f08035a;
	public static int event1_4 = 0x7f08035b;
	public static int event1_5 = 0x7f08035c;
	public static int event1_6 = 0x7f08035d;
	public static int event1_7 = 0x7f08035e;
	public static int event_effact = 0x7f08035f;
	public static int event_round_layer = 0x7f080360;
	public static int event_round_layer2 = 0x7f080361;
	public static int event_round_layer_top = 0x7f080362;
	/**
	 * eventeffect1_1 is 0x7f080363, but eventeffect1_2 is 0x7f08036c, because eventeffect1_10 to
	 * eventeffect1_17 sort between them. Entry n therefore cannot be computed from entry 1, and an
	 * ordered sequence must list the fields by hand.
	 */
	public static int eventeffect1_1 = 0x7f080363;
	public static int eventeffect1_10 = 0x7f080364;
	public static int eventeffect1_11 = 0x7f080365;
	public static int eventeffect1_12 = 0x7f080366;
	public static int eventeffect1_13 = 0x7f080367;
	public static int eventeffect1_14 = 0x7f080368;
	public static int eventeffect1_15 = 0x7f080369;
	public static int eventeffect1_16 = 0x7f08036a;
	public static int eventeffect1_17 = 0x7f08036b;
	public static int eventeffect1_2 = 0x7f08036c;
	public static int eventeffect1_3 = 0x7f08036d;
	public static int eventeffect1_4 = 0x7f08036e;
	public static int eventeffect1_5 = 0x7f08036f;
	public static int eventeffect1_6 = 0x7f080370;
	public static int eventeffect1_7 = 0x7f080371;
	public static int eventeffect1_8 = 0x7f080372;
	public static int eventeffect1_9 = 0x7f080373;
	public static int ex_ani_btn = 0x7f080374;
	public static int ex_ani_btn_click = 0x7f080375;
	public static int ex_ani_event = 0x7f080376;
	public static int ex_ani_home = 0x7f080377;
	/**
	 * exchange21 to exchange30 are consecutive at 0x7f080379 to 0x7f080382, so offsets from
	 * exchange21 work for suffixes 21 through 30.
	 */
	public static int exchange = 0x7f080378;
	public static int exchange21 = 0x7f080379;
	public static int exchange22 = 0x7f08037a;
	public static int exchange23 = 0x7f08037b;
	public static int exchange24 = 0x7f08037c;
	public static int exchange25 = 0x7f08037d;
	public static int exchange26 = 0x7f08037e;
	public static int exchange27 = 0x7f08037f;
	public static int exchange28 = 0x7f080380;
	public static int exchange29 = 0x7f080381;
	public static int exchange30 = 0x7f080382;
	/**
	 * The exchange_3_ suffixes are out of numeric order; for example, exchange_3_4 is 0x7f080393,
	 * exchange_3_40 is 0x7f080394 and exchange_3_5 is 0x7f080395.
	 */
	public static int exchange_3_1 = 0x7f080383;
	public static int exchange_3_10 = 0x7f080384;
	public static int exchange_3_11 = 0x7f080385;
	public static int exchange_3_2 = 0x7f080386;
	public static int exchange_3_22 = 0x7f080387;
	public static int exchange_3_23 = 0x7f080388;
	public static int exchange_3_24 = 0x7f080389;
	public static int exchange_3_25 = 0x7f08038a;
	public static int exchange_3_26 = 0x7f08038b;
	public static int exchange_3_27 = 0x7f08038c;
	public static int exchange_3_28 = 0x7f08038d;
	public static int exchange_3_29 = 0x7f08038e;
	public static int exchange_3_3 = 0x7f08038f;
	public static int exchange_3_30 = 0x7f080390;
	public static int exchange_3_31 = 0x7f080391;
	public static int exchange_3_32 = 0x7f080392;
	public static int exchange_3_4 = 0x7f080393;
	public static int exchange_3_40 = 0x7f080394;
	public static int exchange_3_5 = 0x7f080395;
	public static int exchange_3_6 = 0x7f080396;
	public static int exchange_3_7 = 0x7f080397;
	public static int exchange_3_8 = 0x7f080398;
	public static int exchange_3_9 = 0x7f080399;
	public static int exchange_6_2 = 0x7f08039a;
	public static int exchange_6_2_on = 0x7f08039b;
	/**
	 * exchange_8_22 to exchange_8_28 are consecutive (0x7f08039c to 0x7f0803a2), as are
	 * exchange_91 to exchange_94 just after.
	 */
	public static int exchange_8_22 = 0x7f08039c;
	public static int exchange_8_23 = 0x7f08039d;
	public static int exchange_8_24 = 0x7f08039e;
	public static int exchange_8_25 = 0x7f08039f;
	public static int exchange_8_26 = 0x7f0803a0;
	public static int exchange_8_27 = 0x7f0803a1;
	public static int exchange_8_28 = 0x7f0803a2;
	public static int exchange_91 = 0x7f0803a3;
	public static int exchange_92 = 0x7f0803a4;
	public static int exchange_93 = 0x7f0803a5;
	public static int exchange_94 = 0x7f0803a6;
	public static int exchange_ani = 0x7f0803a7;
	public static int exchange_ani2 = 0x7f0803a8;
	public static int exchange_ani6 = 0x7f0803a9;
	public static int exchange_btn = 0x7f0803aa;
	public static int exit1 = 0x7f0803ab;
	public static int exit2 = 0x7f0803ac;
	public static int exit_3 = 0x7f0803ad;
	public static int faq = 0x7f0803d6;
	public static int g_login = 0x7f0803d9;
	/**
	 * guide1 to guide7 run without a break from 0x7f0803de to 0x7f0803e4, and guide_page follows
	 * at 0x7f0803e5.
	 */
	public static int guide1 = 0x7f0803de;
	public static int guide2 = 0x7f0803df;
	public static int guide3 = 0x7f0803e0;
	public static int guide4 = 0x7f0803e1;
	public static int guide5 = 0x7f0803e2;
	public static int guide6 = 0x7f0803e3;
	public static int guide7 = 0x7f0803e4;
	public static int guide_page = 0x7f0803e5;
	public static int history_txt = 0x7f0803e6;
	public static int home_round_btn_nopadding = 0x7f0803e7;
	public static int ic_close = 0x7f0803fc;
	public static int ic_launcher = 0x7f080405;
	public static int ic_point4 = 0x7f080444;
	public static int ic_point5 = 0x7f080445;
	public static int ic_point7 = 0x7f080446;
	public static int ic_point9 = 0x7f080447;
	public static int ic_quiz_noti_msg_bg = 0x7f08044a;
	public static int ic_quiz_top = 0x7f08044b;
	/**
	 * icon_1 and icon_256 sort before icon_ad1 because digits precede letters. icon_ad1 to
	 * icon_ad6 are consecutive from 0x7f080458.
	 */
	public static int icon_1 = 0x7f080456;
	public static int icon_256 = 0x7f080457;
	public static int icon_ad1 = 0x7f080458;
	public static int icon_ad2 = 0x7f080459;
	public static int icon_ad3 = 0x7f08045a;
	public static int icon_ad4 = 0x7f08045b;
	public static int icon_ad5 = 0x7f08045c;
	public static int icon_ad6 = 0x7f08045d;
	public static int icon_bettery_alert = 0x7f08045e;
	public static int icon_bettery_check = 0x7f08045f;
	public static int icon_direction = 0x7f080460;
	public static int icon_direction_down = 0x7f080461;
	public static int icon_down1 = 0x7f080462;
	public static int icon_free_lottery = 0x7f080463;
	public static int icon_hanbang = 0x7f080464;
	public static int icon_internet1 = 0x7f080465;
	public static int icon_kakao = 0x7f080466;
	public static int icon_like1 = 0x7f080467;
	public static int icon_mail = 0x7f080468;
	public static int icon_new = 0x7f080469;
	/**
	 * The off entry sorts before the on entry, so icon_noti_off is 0x7f08046a and icon_noti_on is
	 * 0x7f08046b.
	 */
	public static int icon_noti_off = 0x7f08046a;
	public static int icon_noti_on = 0x7f08046b;
	public static int icon_now1 = 0x7f08046c;
	public static int icon_pocket = 0x7f08046d;
	public static int icon_run1 = 0x7f08046e;
	public static int icon_share = 0x7f08046f;
	/**
	 * image_8 has an underscore, unlike image1 to image7, yet its value 0x7f080499 directly
	 * follows image7's 0x7f080498. A reference to image8 will not compile.
	 */
	public static int image1 = 0x7f080492;
	public static int image2 = 0x7f080493;
	public static int image3 = 0x7f080494;
	public static int image4 = 0x7f080495;
	public static int image5 = 0x7f080496;
	public static int image6 = 0x7f080497;
	public static int image7 = 0x7f080498;
	public static int image_8 = 0x7f080499;
	public static int img_admob_ad_badge = 0x7f08049b;
	public static int img_battery_type_a = 0x7f08049c;
	public static int img_btn_3 = 0x7f08049d;
	public static int img_btn_gift_mini = 0x7f08049e;
	public static int img_calendar_ring = 0x7f08049f;
	public static int img_cash = 0x7f0804a0;
	public static int img_cash_24 = 0x7f0804a1;
	public static int img_click = 0x7f0804a2;
	public static int img_click2 = 0x7f0804a3;
	public static int img_click3 = 0x7f0804a4;
	/**
	 * Weekday entries are spread across the table in alphabetical order, from img_friday at
	 * 0x7f0804a5 to img_wednesday at 0x7f0804fe, with unrelated names such as img_taking_stamp
	 * between them. Mapping a day number needs an explicit table. A switch cannot use these fields
	 * as case labels because they are not constant, so switch on the day number instead.
	 */
	public static int img_friday = 0x7f0804a5;
	/**
	 * img_loading_1 to img_loading_4 are consecutive from 0x7f0804a6 and are separate from
	 * loading1 to loading8 further down.
	 */
	public static int img_loading_1 = 0x7f0804a6;
	public static int img_loading_2 = 0x7f0804a7;
	public static int img_loading_3 = 0x7f0804a8;
	public static int img_loading_4 = 0x7f0804a9;
	public static int img_monday = 0x7f0804aa;
	/**
	 * img_month_1 is 0x7f0804ab, and img_month_10 to img_month_12 follow before img_month_2 at
	 * 0x7f0804af. So img_month_1 + 1 gives month 10. Only months 2 to 9 map by offset: img_month_2
	 * + (m - 2), for example 0x7f0804af + 7 = 0x7f0804b6 for month 9.
	 */
	public static int img_month_1 = 0x7f0804ab;
	public static int img_month_10 = 0x7f0804ac;
	public static int img_month_11 = 0x7f0804ad;
	public static int img_month_12 = 0x7f0804ae;
	public static int img_month_2 = 0x7f0804af;
	public static int img_month_3 = 0x7f0804b0;
	public static int img_month_4 = 0x7f0804b1;
	public static int img_month_5 = 0x7f0804b2;
	public static int img_month_6 = 0x7f0804b3;
	public static int img_month_7 = 0x7f0804b4;
	public static int img_month_8 = 0x7f0804b5;
	public static int img_month_9 = 0x7f0804b6;
	public static int img_plus = 0x7f0804b8;
	public static int img_point = 0x7f0804b9;
	public static int img_point2 = 0x7f0804ba;
	public static int img_point_24 = 0x7f0804bb;
	public static int img_quiz_banner = 0x7f0804bc;
	/**
	 * Numbered pairs sit side by side: draw_1 and draw_2 at 0x7f0804bf and 0x7f0804c0, lose_1 and
	 * lose_2, and win_1 and win_2. The three scoreboard entries run 0x7f0804c7 to 0x7f0804c9 in
	 * the order draw, lose, win.
	 */
	public static int img_rock_scissors_paper_bg = 0x7f0804bd;
	public static int img_rock_scissors_paper_complete = 0x7f0804be;
	public static int img_rock_scissors_paper_draw_1 = 0x7f0804bf;
	public static int img_rock_scissors_paper_draw_2 = 0x7f0804c0;
	public static int img_rock_scissors_paper_end = 0x7f0804c1;
	public static int img_rock_scissors_paper_lose_1 = 0x7f0804c2;
	public static int img_rock_scissors_paper_lose_2 = 0x7f0804c3;
	public static int img_rock_scissors_paper_paper = 0x7f0804c4;
	public static int img_rock_scissors_paper_rock = 0x7f0804c5;
	public static int img_rock_scissors_paper_scissors = 0x7f0804c6;
	public static int img_rock_scissors_paper_scoreboard_draw = 0x7f0804c7;
	public static int img_rock_scissors_paper_scoreboard_lose = 0x7f0804c8;
	public static int img_rock_scissors_paper_scoreboard_win = 0x7f0804c9;
	public static int img_rock_scissors_paper_text_2 = 0x7f0804ca;
	public static int img_rock_scissors_paper_text_3 = 0x7f0804cb;
	public static int img_rock_scissors_paper_text_4 = 0x7f0804cc;
	public static int img_rock_scissors_paper_text_4_point = 0x7f0804cd;
	public static int img_rock_scissors_paper_thumsup = 0x7f0804ce;
	public static int img_rock_scissors_paper_vs_2 = 0x7f0804cf;
	public static int img_rock_scissors_paper_welcome_on = 0x7f0804d0;
	public static int img_rock_scissors_paper_win_1 = 0x7f0804d1;
	public static int img_rock_scissors_paper_win_2 = 0x7f0804d2;
	public static int img_saturday = 0x7f0804d3;
	/**
	 * Sticker numbers are scattered: img_sticker_1 is 0x7f0804d4, img_sticker_2 is 0x7f0804df and
	 * img_sticker_3 is 0x7f0804ea. Only 20 to 29 (from 0x7f0804e0) and 4 to 9 (from 0x7f0804ed)
	 * are runs where offsets work.
	 */
	public static int img_sticker_1 = 0x7f0804d4;
	public static int img_sticker_10 = 0x7f0804d5;
	public static int img_sticker_11 = 0x7f0804d6;
	public static int img_sticker_12 = 0x7f0804d7;
	public static int img_sticker_13 = 0x7f0804d8;
	public static int img_sticker_14 = 0x7f0804d9;
	public static int img_sticker_15 = 0x7f0804da;
	public static int img_sticker_16 = 0x7f0804db;
	public static int img_sticker_17 = 0x7f0804dc;
	public static int img_sticker_18 = 0x7f0804dd;
	public static int img_sticker_19 = 0x7f0804de;
	public static int img_sticker_2 = 0x7f0804df;
	public static int img_sticker_20 = 0x7f0804e0;
	public static int img_sticker_21 = 0x7f0804e1;
	public static int img_sticker_22 = 0x7f0804e2;
	public static int img_sticker_23 = 0x7f0804e3;
	public static int img_sticker_24 = 0x7f0804e4;
	public static int img_sticker_25 = 0x7f0804e5;
	public static int img_sticker_26 = 0x7f0804e6;
	public static int img_sticker_27 = 0x7f0804e7;
	public static int img_sticker_28 = 0x7f0804e8;
	public static int img_sticker_29 = 0x7f0804e9;
	public static int img_sticker_3 = 0x7f0804ea;
	public static int img_sticker_30 = 0x7f0804eb;
	public static int img_sticker_31 = 0x7f0804ec;
	public static int img_sticker_4 = 0x7f0804ed;
	public static int img_sticker_5 = 0x7f0804ee;
	public static int img_sticker_6 = 0x7f0804ef;
	public static int img_sticker_7 = 0x7f0804f0;
	public static int img_sticker_8 = 0x7f0804f1;
	public static int img_sticker_9 = 0x7f0804f2;
	/**
	 * These seven named sticker states are consecutive, from img_sticker_best at 0x7f0804f3 to
	 * img_sticker_normal_done at 0x7f0804f9.
	 */
	public static int img_sticker_best = 0x7f0804f3;
	public static int img_sticker_best_done = 0x7f0804f4;
	public static int img_sticker_done = 0x7f0804f5;
	public static int img_sticker_empty = 0x7f0804f6;
	public static int img_sticker_fail = 0x7f0804f7;
	public static int img_sticker_normal = 0x7f0804f8;
	public static int img_sticker_normal_done = 0x7f0804f9;
	public static int img_sunday = 0x7f0804fa;
	public static int img_taking_stamp = 0x7f0804fb;
	public static int img_thursday = 0x7f0804fc;
	public static int img_tuesday = 0x7f0804fd;
	public static int img_wednesday = 0x7f0804fe;
	public static int img_welcome_on = 0x7f0804ff;
	public static int info1 = 0x7f080501;
	/**
	 * info3 and info3_press are one apart, following the same plain-then-_press pattern as the
	 * back_noti entries.
	 */
	public static int info3 = 0x7f080502;
	public static int info3_press = 0x7f080503;
	public static int info_btn = 0x7f080504;
	public static int kakao = 0x7f080505;
	public static int layer_box_line = 0x7f080506;
	public static int layer_edit = 0x7f080507;
	public static int layer_gradient = 0x7f080508;
	public static int layer_round_transparent = 0x7f080509;
	public static int layer_spinner = 0x7f08050a;
	/**
	 * loading1 to loading8 are consecutive from 0x7f08050b to 0x7f080512, so loading1 + (n - 1)
	 * gives entry n for n from 1 to 8.
	 */
	public static int loading1 = 0x7f08050b;
	public static int loading2 = 0x7f08050c;
	public static int loading3 = 0x7f08050d;
	public static int loading4 = 0x7f08050e;
	public static int loading5 = 0x7f08050f;
	public static int loading6 = 0x7f080510;
	public static int loading7 = 0x7f080511;
	public static int loading8 = 0x7f080512;
	public static int loading_cp = 0x7f080513;
	public static int logo1 = 0x7f080514;
	public static int logo2 = 0x7f080515;
	public static int logo3 = 0x7f080516;
	public static int logo_brown = 0x7f080517;
	public static int lotto_b3 = 0x7f08051d;
	public static int main_round_blue = 0x7f080529;
	public static int main_round_img2 = 0x7f08052a;
	public static int main_round_img3 = 0x7f08052b;
	public static int main_round_kakao = 0x7f08052c;
	public static int main_round_white = 0x7f08052d;
	public static int main_round_white2 = 0x7f08052e;
	public static int main_round_yello = 0x7f08052f;
	public static int mezzo_logo = 0x7f08053a;
	public static int mission_wide1 = 0x7f08053b;
	public static int new1 = 0x7f080564;
	public static int new2 = 0x7f080565;
	public static int off1 = 0x7f08057a;
	public static int offer_round_btn = 0x7f08057b;
	public static int offer_round_footer2 = 0x7f08057c;
	/**
	 * Unlike the adjacent off/on pairs elsewhere, off1 (0x7f08057a) and on1 (0x7f08057f) are five
	 * apart because the offer_round_ names sort between them.
	 */
	public static int on1 = 0x7f08057f;
	/**
	 * pagination_off and pagination_on are adjacent, 0x7f080597 then 0x7f080598.
	 */
	public static int pagination_off = 0x7f080597;
	public static int pagination_on = 0x7f080598;
	public static int pencil = 0x7f080599;
	public static int point_event_popup = 0x7f08059b;
	public static int purchase_title_bar = 0x7f0805a0;
	public static int question = 0x7f0805a2;
	public static int questionmark_list = 0x7f0805a3;
	public static int quiz = 0x7f0805a4;
	public static int quiz_2 = 0x7f0805a5;
	public static int quiz_bg = 0x7f0805a6;
	public static int quiz_dialog_result_bg = 0x7f0805a7;
	/**
	 * quiz_icon, quiz_icon_2 and quiz_icon_3 are consecutive from 0x7f0805a8; the unsuffixed name
	 * comes first because it is a prefix of the others.
	 */
	public static int quiz_icon = 0x7f0805a8;
	public static int quiz_icon_2 = 0x7f0805a9;
	public static int quiz_icon_3 = 0x7f0805aa;
	public static int quiz_open = 0x7f0805ab;
	public static int radio_button_i = 0x7f0805ac;
	/**
	 * radio_button_i sorts before radio_on1 because 'b' precedes 'o'; radio_on1 and radio_on2 are
	 * adjacent.
	 */
	public static int radio_on1 = 0x7f0805ad;
	public static int radio_on2 = 0x7f0805ae;
	public static int round_disable = 0x7f0805b8;
	public static int round_yello = 0x7f0805ba;
	public static int rps_bg_ani = 0x7f0805bc;
	public static int select_edit_text = 0x7f0805be;
	public static int select_text = 0x7f0805bf;
	public static int store_title = 0x7f0805df;
	/**
	 * superpoint_33 is 0x7f0805ed and superpoint_40 is 0x7f0805ee, so the values stay consecutive
	 * across the jump in suffix. superpoint_20 + (n - 20) is right only for n from 20 to 33.
	 */
	public static int superpoint_20 = 0x7f0805e0;
	public static int superpoint_21 = 0x7f0805e1;
	public static int superpoint_22 = 0x7f0805e2;
	public static int superpoint_23 = 0x7f0805e3;
	public static int superpoint_24 = 0x7f0805e4;
	public static int superpoint_25 = 0x7f0805e5;
	public static int superpoint_26 = 0x7f0805e6;
	public static int superpoint_27 = 0x7f0805e7;
	public static int superpoint_28 = 0x7f0805e8;
	public static int superpoint_29 = 0x7f0805e9;
	public static int superpoint_30 = 0x7f0805ea;
	public static int superpoint_31 = 0x7f0805eb;
	public static int superpoint_32 = 0x7f0805ec;
	public static int superpoint_33 = 0x7f0805ed;
	public static int superpoint_40 = 0x7f0805ee;
	public static int superpoint_41 = 0x7f0805ef;
	public static int superpoint_42 = 0x7f0805f0;
	/**
	 * superpoint_home_1 + 1 gives superpoint_home_10 (0x7f0805f2), not superpoint_home_2, which
	 * sits at 0x7f0805f4. Entries 2 to 9 then run consecutively to 0x7f0805fb.
	 */
	public static int superpoint_home_1 = 0x7f0805f1;
	public static int superpoint_home_10 = 0x7f0805f2;
	public static int superpoint_home_11 = 0x7f0805f3;
	public static int superpoint_home_2 = 0x7f0805f4;
	public static int superpoint_home_3 = 0x7f0805f5;
	public static int superpoint_home_4 = 0x7f0805f6;
	public static int superpoint_home_5 = 0x7f0805f7;
	public static int superpoint_home_6 = 0x7f0805f8;
	public static int superpoint_home_7 = 0x7f0805f9;
	public static int superpoint_home_8 = 0x7f0805fa;
	public static int superpoint_home_9 = 0x7f0805fb;
	public static int title_image = 0x7f080601;
	/**
	 * The trans_layer family runs bottom, round, top in alphabetical order (0x7f080617 to
	 * 0x7f080619), with trans_row next.
	 */
	public static int trans_layer = 0x7f080616;
	public static int trans_layer_bottom = 0x7f080617;
	public static int trans_layer_round = 0x7f080618;
	public static int trans_layer_top = 0x7f080619;
	public static int trans_row = 0x7f08061a;
	/**
	 * This is the highest value in the table. A new name that sorts after it keeps the rising
	 * order only if it gets a value above 0x7f08061d.
	 */
	public static int yello_layer = 0x7f08061d;
}
