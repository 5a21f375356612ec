/*
 * Holds a flat table of named integer values: every member is a public static int field whose
 * value is set in its own declaration, and there are no methods, so callers read a value directly
 * as StringIds plus the field name and no field depends on another. Read top to bottom, the values
 * rise strictly, so no two names share a number, though the sequence skips whole ranges between
 * some neighbours. Because none of the fields is final, they are ordinary static variables set
 * when the class is initialized, not compile-time constants, and any later assignment to one is
 * seen by every reader.
 */
package app.resources2;

/**
 * The class is abstract and declares no constructor, so it cannot be created with new, yet the
 * implicit constructor still allows a subclass. Static fields belong only to this class, so
 * reading one through a subclass name reaches the same single slot, not a copy. Since the fields
 * are not final, javac does not inline their values into the classes that read them. Each read
 * goes to the field at run time, and none of them can serve as a case label in a switch.
 */
public abstract class StringIds
{
    /**
     * The table starts at 2131951644, the smallest value in it, and the first eight fields run
     * without a break: the three fields sharing this prefix take 2131951644, 2131951645 and
     * 2131951646, and the run ends at 2131951651 four lines below. Code that walks the values by
     * adding one at a time can move freely inside a run like this but must not assume the next
     * name follows at the next number.
     */
    public static int ac_already_reward = 2131951644;
    public static int ac_already_reward_sub = 2131951645;
    public static int ac_already_reward_title = 2131951646;
    public static int ac_guide_sub = 2131951647;
    public static int ac_guide_title = 2131951648;
    public static int ac_info2 = 2131951649;
    public static int ac_popup_btn = 2131951650;
    public static int ac_terminated = 2131951651;
    /**
     * From 2131951651 on the line above to 2131951659 here the sequence skips seven values,
     * 2131951652 through 2131951658, which no field in this table carries. From here the values
     * run unbroken through 2131951698, forty fields in all, covering every access_ name plus the
     * accessibility and add_ entries.
     */
    public static int access_active = 2131951659;
    /**
     * Within the access_ block a base name and its _desc partner sit on adjacent numbers, the base
     * first. For example, access_active is 2131951659 and its description is 2131951660, and
     * access_adid continues at 2131951661 with 2131951662. A caller can therefore find the partner
     * by adding one, but only while the pairs stay adjacent.
     */
    public static int access_active_desc = 2131951660;
    public static int access_adid = 2131951661;
    public static int access_adid_desc = 2131951662;
    public static int access_birth = 2131951663;
    public static int access_birth_desc = 2131951664;
    public static int access_contact = 2131951665;
    public static int access_contact_desc = 2131951666;
    public static int access_device = 2131951667;
    public static int access_device_desc = 2131951668;
    public static int access_email = 2131951669;
    public static int access_email_desc = 2131951670;
    public static int access_name = 2131951671;
    public static int access_name_desc = 2131951672;
    public static int access_notification = 2131951673;
    public static int access_notification_desc = 2131951674;
    public static int access_permission = 2131951675;
    public static int access_permission_desc = 2131951676;
    /**
     * The pairing pattern breaks here. A second description takes 2131951677 and pushes the pop-up
     * pair to 2131951678 and 2131951679, so adding one to a base value does not give its partner
     * for every name in this block.
     */
    public static int access_permission_desc2 = 2131951677;
    public static int access_permission_pop = 2131951678;
    public static int access_permission_pop_desc = 2131951679;
    public static int access_phone = 2131951680;
    public static int access_phone_desc = 2131951681;
    public static int access_phonenum = 2131951682;
    public static int access_phonenum_desc = 2131951683;
    public static int access_privacy = 2131951684;
    public static int access_privacy_pop = 2131951685;
    public static int access_privacy_pop_desc = 2131951686;
    public static int access_storage = 2131951687;
    public static int access_storage_desc = 2131951688;
    /**
     * These numbered sub and title fields have no _desc partner, so the one-apart pairing seen
     * above does not hold for them. They take 2131951689 through 2131951692 in declaration order,
     * not in the order of the digits at the end of their names.
     */
    public static int access_sub3 = 2131951689;
    public static int access_sub4 = 2131951690;
    public static int access_title2 = 2131951691;
    public static int access_title3 = 2131951692;
    public static int access_userid = 2131951693;
    public static int access_userid_desc = 2131951694;
    public static int accessibility_description = 2131951695;
    public static int add_cash = 2131951696;
    public static int add_cashpoint = 2131951697;
    public static int add_point = 2131951698;
    /**
     * A gap of twenty-one values, 2131951699 through 2131951719, lies between add_point above and
     * this field. The next three names follow on without a break, up to 2131951723.
     */
    public static int advertise = 2131951720;
    public static int agree = 2131951721;
    public static int agree_str = 2131951722;
    public static int allow = 2131951723;
    /**
     * Three short gaps follow in a row. This field skips 2131951724 through 2131951727, the next
     * skips 2131951729 through 2131951731, and area then jumps past fifteen values, 2131951733
     * through 2131951747.
     */
    public static int already_today = 2131951728;
    public static int app_name = 2131951732;
    public static int area = 2131951748;
    /**
     * The at_ prefixed fields occupy one unbroken run of thirty-one values, 2131951749 through
     * 2131951779, and the two auto_logout fields carry it on to 2131951781. A field added inside
     * this run would have to push every later value up by one to keep the order strictly rising.
     */
    public static int at_banner = 2131951749;
    public static int at_banner_a = 2131951750;
    public static int at_l_event = 2131951751;
    public static int at_l_mission = 2131951752;
    public static int at_l_store = 2131951753;
    public static int at_mrec_dcr = 2131951754;
    public static int at_mrec_event_ex_botton = 2131951755;
    public static int at_mrec_main_bottom = 2131951756;
    public static int at_mrec_mcex = 2131951757;
    public static int at_mrec_pre_event = 2131951758;
    public static int at_native_attendance_check = 2131951759;
    public static int at_native_attendance_check_guide = 2131951760;
    public static int at_native_event = 2131951761;
    public static int at_native_event_ex = 2131951762;
    public static int at_native_event_ex_guide = 2131951763;
    public static int at_native_event_gr = 2131951764;
    public static int at_native_main_ex = 2131951765;
    public static int at_native_off_pop = 2131951766;
    public static int at_native_on_pop = 2131951767;
    public static int at_native_reward = 2131951768;
    public static int at_native_rock_paper_scissors = 2131951769;
    public static int at_native_rock_paper_scissors_finish = 2131951770;
    public static int at_native_rock_paper_scissors_guide = 2131951771;
    public static int at_native_rock_paper_scissors_top = 2131951772;
    public static int at_native_store = 2131951773;
    public static int at_native_video_fail = 2131951774;
    public static int at_news_reward = 2131951775;
    public static int at_video = 2131951776;
    public static int at_video_inter = 2131951777;
    public static int at_video_pop = 2131951778;
    public static int at_video_rps = 2131951779;
    public static int auto_logout = 2131951780;
    public static int auto_logout_no_user = 2131951781;
    /**
     * Seven values, 2131951782 through 2131951788, are skipped before this field. The battery and
     * benefit fields then fill 2131951789 through 2131951795 without a break.
     */
    public static int battery_btn = 2131951789;
    public static int battery_desc1 = 2131951790;
    public static int battery_go_title = 2131951791;
    public static int battery_success = 2131951792;
    public static int battery_success_toast = 2131951793;
    public static int battery_title = 2131951794;
    public static int benefit_complete = 2131951795;
    /**
     * Six values are skipped, 2131951796 through 2131951801, and the btn_ fields take fourteen
     * numbers in a row, 2131951802 through 2131951815. This run ends the first cluster of values.
     */
    public static int btn_cancel = 2131951802;
    public static int btn_confirm = 2131951803;
    public static int btn_faq = 2131951804;
    public static int btn_feed_text = 2131951805;
    public static int btn_modify = 2131951806;
    public static int btn_noti_exchange = 2131951807;
    public static int btn_noti_exchange2 = 2131951808;
    public static int btn_quiz_dialog_again = 2131951809;
    public static int btn_quiz_dialog_answers = 2131951810;
    public static int btn_quiz_guide = 2131951811;
    public static int btn_quiz_inquiry = 2131951812;
    public static int btn_send = 2131951813;
    public static int btn_send_cash = 2131951814;
    public static int btn_yes = 2131951815;
    /**
     * This is the widest jump in the first half of the table: 2131952352 minus 2131951815 is 537,
     * so 536 values lie between btn_yes and this field. Code that treats the table as one packed
     * block, say by sizing an array from the first to the last value, must allow for such holes.
     */
    public static int c_gift = 2131952352;
    /**
     * After seven skipped values, 2131952353 through 2131952359, the fields from here through the
     * last cashpop entry run unbroken from 2131952360 to 2131952378. That makes nineteen
     * consecutive numbers, with the numbered cash_add error fields at 2131952365 through
     * 2131952369.
     */
    public static int cancel = 2131952360;
    public static int cash = 2131952361;
    public static int cash_add = 2131952362;
    public static int cash_add_desc = 2131952363;
    public static int cash_add_desc2 = 2131952364;
    public static int cash_add_error1 = 2131952365;
    public static int cash_add_error2 = 2131952366;
    public static int cash_add_error3 = 2131952367;
    public static int cash_add_error4 = 2131952368;
    public static int cash_add_error5 = 2131952369;
    public static int cash_add_ok = 2131952370;
    public static int cash_add_success = 2131952371;
    public static int cash_pop_alarm = 2131952372;
    public static int cash_pop_alarm_sub = 2131952373;
    public static int cash_txt = 2131952374;
    public static int cashpop_update = 2131952375;
    public static int cashpop_update_desc = 2131952376;
    public static int cashpop_update_plz = 2131952377;
    public static int cashpop_update_reward = 2131952378;
    /**
     * Three values, 2131952379 through 2131952381, are skipped. From here the numbers run unbroken
     * to 2131952398, so the numbered block below sits in one continuous stretch.
     */
    public static int check_install = 2131952382;
    public static int check_more = 2131952383;
    /**
     * In the fifteen numbered fields from here on, the value equals 2131952383 plus the
     * three-digit suffix. For example, the field ending in 010 is 2131952383 + 10 = 2131952393,
     * and the one ending in 015 is 2131952398. The rule holds only as long as these fields stay
     * consecutive and start at this value.
     */
    public static int cht_ad_001 = 2131952384;
    public static int cht_ad_002 = 2131952385;
    public static int cht_ad_003 = 2131952386;
    public static int cht_ad_004 = 2131952387;
    public static int cht_ad_005 = 2131952388;
    public static int cht_ad_006 = 2131952389;
    public static int cht_ad_007 = 2131952390;
    public static int cht_ad_008 = 2131952391;
    public static int cht_ad_009 = 2131952392;
    public static int cht_ad_010 = 2131952393;
    public static int cht_ad_011 = 2131952394;
    public static int cht_ad_012 = 2131952395;
    public static int cht_ad_013 = 2131952396;
    public static int cht_ad_014 = 2131952397;
    public static int cht_ad_015 = 2131952398;
    /**
     * A single value, 2131952399, is skipped before this field, and two more, 2131952401 and
     * 2131952402, come after it.
     */
    public static int close = 2131952400;
    /**
     * The code_ fields and the two after them form a run of sixteen values, 2131952403 through
     * 2131952418.
     */
    public static int code_adpopcorn_app_key = 2131952403;
    public static int code_adpopcorn_hash_key = 2131952404;
    public static int code_adpopcorn_ssp_app_key = 2131952405;
    public static int code_benefit_feed = 2131952406;
    public static int code_benefit_feed2 = 2131952407;
    public static int code_benefit_native = 2131952408;
    public static int code_buzzad = 2131952409;
    public static int code_igaworks_app_key = 2131952410;
    public static int code_igaworks_hash_key = 2131952411;
    /**
     * In this block the values follow declaration order, not alphabetical order. This field sorts
     * after the next two names alphabetically but takes the smaller number 2131952412, while they
     * get 2131952413 and 2131952414. Anything that rebuilds the table by sorting the names would
     * reassign these numbers.
     */
    public static int code_nas = 2131952412;
    public static int code_mitetix_mckey = 2131952413;
    public static int code_mitetix_mkey = 2131952414;
    public static int code_pincrux = 2131952415;
    public static int code_pointclick = 2131952416;
    public static int code_tnkad = 2131952417;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131952418;
    /**
     * Nineteen values, 2131952419 through 2131952437, are skipped. The complete, confirm,
     * congratulation and copy fields then fill 2131952438 through 2131952446.
     */
    public static int complete_desc1 = 2131952438;
    public static int complete_desc2 = 2131952439;
    public static int confirm = 2131952440;
    public static int confirm_chk = 2131952441;
    public static int congratulation = 2131952442;
    public static int congratulation_desc = 2131952443;
    public static int copy_code = 2131952444;
    public static int copy_code_success = 2131952445;
    public static int copy_my_code = 2131952446;
    /**
     * After skipping 2131952447, the cpi_ fields take 2131952448 through 2131952465 without a
     * break. The d_ fields go on to 2131952472, a run of twenty-five values.
     */
    public static int cpi_confirm_desc1 = 2131952448;
    public static int cpi_confirm_desc2 = 2131952449;
    public static int cpi_confirm_desc3 = 2131952450;
    public static int cpi_confirm_desc4 = 2131952451;
    public static int cpi_confirm_desc5 = 2131952452;
    public static int cpi_confirm_go = 2131952453;
    public static int cpi_confirm_sub = 2131952454;
    public static int cpi_confirm_try = 2131952455;
    public static int cpi_end = 2131952456;
    public static int cpi_go = 2131952457;
    /**
     * Each cpi_run field is exactly ten above the cpi_confirm field with the same suffix. For
     * example, desc1 goes from 2131952448 to 2131952458, go from 2131952453 to 2131952463, and try
     * from 2131952455 to 2131952465. Adding or removing a field in the confirm group would shift
     * this offset.
     */
    public static int cpi_run_desc1 = 2131952458;
    public static int cpi_run_desc2 = 2131952459;
    public static int cpi_run_desc3 = 2131952460;
    public static int cpi_run_desc4 = 2131952461;
    public static int cpi_run_desc5 = 2131952462;
    public static int cpi_run_go = 2131952463;
    public static int cpi_run_sub = 2131952464;
    public static int cpi_run_try = 2131952465;
    public static int d_cash = 2131952466;
    public static int d_cash_desc = 2131952467;
    public static int d_cash_title = 2131952468;
    public static int d_event_sub = 2131952469;
    public static int d_event_title = 2131952470;
    public static int d_later = 2131952471;
    public static int d_point = 2131952472;
    /**
     * The values 2131952473 and 2131952475 are skipped on either side of this field, so it stands
     * alone between two runs.
     */
    public static int default_web_client_id = 2131952474;
    /**
     * From 2131952476 the values run unbroken for eighteen fields, to 2131952493 at the last
     * email_title field. Then 2131952494 and 2131952495 are skipped before the error_ fields
     * begin.
     */
    public static int dialog_friend_desc = 2131952476;
    public static int dialog_friend_title = 2131952477;
    public static int disagree_str = 2131952478;
    public static int done = 2131952479;
    public static int e_check = 2131952480;
    public static int e_ex_guide_sub = 2131952481;
    public static int e_ex_guide_title = 2131952482;
    public static int e_get_cash = 2131952483;
    public static int e_info = 2131952484;
    public static int e_title = 2131952485;
    public static int e_toutside = 2131952486;
    public static int email = 2131952487;
    public static int email_desc_etc = 2131952488;
    public static int email_desc_reward_problem = 2131952489;
    public static int email_desc_store_problem = 2131952490;
    public static int email_title_etc = 2131952491;
    public static int email_title_reward_problem = 2131952492;
    public static int email_title_store_problem = 2131952493;
    /**
     * The error, event, every_day, ex and exchange fields, through exit, take twenty-five values
     * in a row, 2131952496 through 2131952520.
     */
    public static int error_input = 2131952496;
    public static int error_login = 2131952497;
    public static int error_network = 2131952498;
    public static int error_network_desc = 2131952499;
    public static int error_network_linked = 2131952500;
    public static int error_occurrerd = 2131952501;
    public static int error_offer = 2131952502;
    public static int error_store = 2131952503;
    public static int error_store_fail = 2131952504;
    public static int event_cnt = 2131952505;
    public static int event_dcnt = 2131952506;
    public static int event_free = 2131952507;
    public static int event_go = 2131952508;
    public static int event_reset = 2131952509;
    public static int event_s = 2131952510;
    public static int event_u_gold = 2131952511;
    public static int every_day_run = 2131952512;
    public static int every_day_run_1 = 2131952513;
    public static int ex_info = 2131952514;
    public static int ex_on = 2131952515;
    public static int ex_title = 2131952516;
    public static int exchange = 2131952517;
    public static int exchange_cnt = 2131952518;
    public static int exchange_success = 2131952519;
    public static int exit = 2131952520;
    /**
     * Forty-three values, 2131952521 through 2131952563, are skipped before this field. The next
     * few fields then sit on 2131952565, 2131952568 and 2131952572, with small holes between them.
     */
    public static int extra = 2131952564;
    public static int f_code = 2131952565;
    public static int facebook_like = 2131952568;
    public static int faq = 2131952572;
    /**
     * After skipping 2131952573, the values run unbroken for thirty-three fields, 2131952574
     * through 2131952606. The run covers the fcnt, gender, gift, google_ and g_ entries.
     */
    public static int fcnt_cancel = 2131952574;
    public static int fcnt_chk = 2131952575;
    public static int fcnt_chk_desc = 2131952576;
    public static int fcnt_invite = 2131952577;
    public static int female = 2131952578;
    public static int firebase_database_url = 2131952579;
    public static int footer_history = 2131952580;
    public static int friend_num = 2131952581;
    public static int g_desc = 2131952582;
    public static int g_error_b = 2131952583;
    public static int g_error_h = 2131952584;
    public static int g_error_n = 2131952585;
    public static int g_login_error_title = 2131952586;
    public static int g_login_error_title_desc = 2131952587;
    public static int g_login_success = 2131952588;
    public static int g_lottery_msg = 2131952589;
    public static int g_title = 2131952590;
    public static int g_transfer_title = 2131952591;
    public static int g_transfer_title_desc = 2131952592;
    public static int gcm_defaultSenderId = 2131952593;
    public static int gender = 2131952594;
    public static int get_gold_info1 = 2131952595;
    public static int get_gold_info2 = 2131952596;
    public static int gift_cash = 2131952597;
    public static int gift_cash_input = 2131952598;
    public static int gift_cash_input_error = 2131952599;
    public static int go_to_gold = 2131952600;
    public static int google_api_key = 2131952601;
    public static int google_app_id = 2131952602;
    public static int google_crash_reporting_api_key = 2131952603;
    public static int google_fail = 2131952604;
    public static int google_fail_detail = 2131952605;
    public static int google_storage_bucket = 2131952606;
    /**
     * Five values, 2131952607 through 2131952611, are skipped. The history and hold fields take
     * 2131952612 through 2131952615, and 2131952616 is skipped before the icon_ fields.
     */
    public static int history_desc = 2131952612;
    public static int history_info_detail = 2131952613;
    public static int history_info_title = 2131952614;
    public static int hold = 2131952615;
    /**
     * The icon, id, input, install and invite fields run from 2131952617 to 2131952630. After
     * 2131952631 is skipped, the join, login-transfer and later fields fill 2131952632 through
     * 2131952642.
     */
    public static int icon_down = 2131952617;
    public static int icon_internet = 2131952618;
    public static int icon_like = 2131952619;
    public static int icon_play = 2131952620;
    public static int icon_run = 2131952621;
    public static int id = 2131952622;
    public static int input_id = 2131952623;
    public static int input_your_id = 2131952624;
    public static int install = 2131952625;
    public static int install_action = 2131952626;
    public static int install_run = 2131952627;
    public static int invite_friends = 2131952628;
    public static int invite_msg = 2131952629;
    public static int ist_not_supported = 2131952630;
    public static int join_title = 2131952632;
    public static int join_title_desc = 2131952633;
    public static int k_login_success = 2131952634;
    public static int k_transfer_title_desc = 2131952635;
    public static int kakao_access_message = 2131952636;
    public static int kakao_access_title = 2131952637;
    public static int kakao_confirm_message = 2131952638;
    public static int kakao_confirm_title = 2131952639;
    public static int kakao_duplicate = 2131952640;
    public static int kakao_not_match = 2131952641;
    public static int later = 2131952642;
    /**
     * Nine values, 2131952643 through 2131952651, are skipped. From here a run of thirty-seven
     * values reaches 2131952688 and covers every lottery_ field.
     */
    public static int limit_store = 2131952652;
    public static int list_normal = 2131952653;
    public static int list_store = 2131952654;
    public static int loading = 2131952655;
    public static int login = 2131952656;
    public static int login_change = 2131952657;
    public static int login_error = 2131952658;
    public static int login_error_desc = 2131952659;
    public static int login_success = 2131952660;
    public static int logout = 2131952661;
    public static int lottery_btn = 2131952662;
    public static int lottery_btn_dcr = 2131952663;
    public static int lottery_btn_delay = 2131952664;
    public static int lottery_btn_delay_dcr = 2131952665;
    public static int lottery_btn_free = 2131952666;
    public static int lottery_desc1 = 2131952667;
    public static int lottery_error1 = 2131952668;
    public static int lottery_error2 = 2131952669;
    public static int lottery_error3 = 2131952670;
    public static int lottery_error_ok = 2131952671;
    public static int lottery_error_sub = 2131952672;
    public static int lottery_error_title = 2131952673;
    public static int lottery_fail = 2131952674;
    public static int lottery_get = 2131952675;
    public static int lottery_get_dcr = 2131952676;
    public static int lottery_get_info = 2131952677;
    public static int lottery_get_info_dcr = 2131952678;
    /**
     * The lottery hour and minute fields sit on adjacent numbers, 2131952679 and 2131952681, with
     * lottery_later between them at 2131952680, so the two time units are not next to each other.
     */
    public static int lottery_hour = 2131952679;
    public static int lottery_later = 2131952680;
    public static int lottery_min = 2131952681;
    public static int lottery_msg = 2131952682;
    public static int lottery_msg2 = 2131952683;
    public static int lottery_reward = 2131952684;
    public static int lottery_title_dcr = 2131952685;
    public static int lottery_win = 2131952686;
    public static int lottery_win1 = 2131952687;
    public static int lottery_win2 = 2131952688;
    /**
     * Sixteen values, 2131952689 through 2131952704, are skipped. These three fields take
     * 2131952705 through 2131952707, and twenty-two more values, 2131952708 through 2131952729,
     * are skipped after them.
     */
    public static int male = 2131952705;
    public static int marriage = 2131952706;
    public static int married = 2131952707;
    public static int max_s_point = 2131952730;
    public static int max_step = 2131952731;
    public static int mine_cash = 2131952732;
    public static int mine_input_error = 2131952733;
    public static int mine_point = 2131952734;
    public static int more_1m = 2131952735;
    public static int more_gold = 2131952736;
    public static int more_point = 2131952737;
    public static int move_to_faq = 2131952738;
    public static int move_to_gift_box = 2131952739;
    public static int move_to_history = 2131952740;
    /**
     * This is a jump of sixty-two values, from 2131952741 through 2131952802, after the move_to_
     * fields. It is followed by short runs broken by one- to three-value gaps at 2131952807
     * through 2131952809 and 2131952814 through 2131952815.
     */
    public static int my_coin = 2131952803;
    public static int my_friend_title = 2131952804;
    public static int my_point = 2131952805;
    public static int my_profile = 2131952806;
    public static int new_startup = 2131952810;
    public static int new_txt = 2131952811;
    public static int news = 2131952812;
    public static int news_detail = 2131952813;
    /**
     * From here through not_enough_ticket_title the values run from 2131952816 to 2131952833. Only
     * 2131952834 is skipped before the next unbroken block of eighteen, which ends at 2131952852.
     */
    public static int next = 2131952816;
    public static int next_month = 2131952817;
    public static int no_friend_code = 2131952818;
    public static int no_friend_code2 = 2131952819;
    public static int no_gift = 2131952820;
    public static int no_history = 2131952821;
    public static int no_history_use = 2131952822;
    public static int no_id = 2131952823;
    public static int no_user = 2131952824;
    public static int none = 2131952825;
    public static int not_enough_gold = 2131952826;
    public static int not_enough_gold_event = 2131952827;
    public static int not_enough_gold_message = 2131952828;
    public static int not_enough_gold_title = 2131952829;
    public static int not_enough_normal_gold = 2131952830;
    public static int not_enough_ticket = 2131952831;
    public static int not_enough_ticket_event = 2131952832;
    public static int not_enough_ticket_title = 2131952833;
    public static int not_kakao = 2131952835;
    public static int not_login_html = 2131952836;
    public static int not_login_tv = 2131952837;
    public static int not_reg_friend = 2131952838;
    public static int not_show = 2131952839;
    public static int not_today = 2131952840;
    public static int not_week = 2131952841;
    public static int noti_channel_id = 2131952842;
    public static int noti_channel_id_service = 2131952843;
    public static int noti_name = 2131952844;
    public static int noti_name_service = 2131952845;
    public static int noti_quiz_name = 2131952846;
    public static int noti_text = 2131952847;
    public static int notice = 2131952848;
    public static int notice_bottom = 2131952849;
    public static int notice_pop_bottom = 2131952850;
    public static int notice_pop_top = 2131952851;
    public static int notice_top = 2131952852;
    /**
     * A gap of 106 values, 2131952853 through 2131952958, comes before this field. The offer_
     * fields follow without a break through 2131952973.
     */
    public static int num_txt = 2131952959;
    public static int offer = 2131952960;
    public static int offer_adpopcorn = 2131952961;
    public static int offer_benefit = 2131952962;
    public static int offer_buzzvill = 2131952963;
    public static int offer_desc_tnk = 2131952964;
    public static int offer_desc_tnk1 = 2131952965;
    public static int offer_desc_tnk2 = 2131952966;
    public static int offer_desc_tnk3 = 2131952967;
    public static int offer_desc_tnk4 = 2131952968;
    public static int offer_go = 2131952969;
    public static int offer_mitetix = 2131952970;
    public static int offer_pincrux = 2131952971;
    public static int offer_pointclick = 2131952972;
    public static int offer_tnk = 2131952973;
    /**
     * Eight values, 2131952974 through 2131952981, are skipped. The fields from here through
     * password run unbroken from 2131952982 to 2131952998.
     */
    public static int ok = 2131952982;
    public static int one = 2131952983;
    public static int one_exchange = 2131952984;
    public static int one_exchange_cnt = 2131952985;
    public static int one_exchange_cnt_push = 2131952986;
    public static int one_exchange_info = 2131952987;
    public static int one_exchange_noti = 2131952988;
    public static int one_exchange_push_title = 2131952989;
    public static int one_store = 2131952990;
    public static int out = 2131952991;
    public static int out_desc = 2131952992;
    public static int out_result = 2131952993;
    public static int out_result_desc = 2131952994;
    public static int overlay_access = 2131952995;
    public static int overlay_access_desc = 2131952996;
    public static int p_input_name = 2131952997;
    public static int password = 2131952998;
    /**
     * Five values, 2131952999 through 2131953003, are skipped. The pay, permission and phone
     * fields then fill 2131953004 through 2131953010.
     */
    public static int pay_gold = 2131953004;
    public static int permission_go = 2131953005;
    public static int permission_go_desc = 2131953006;
    public static int permission_title = 2131953007;
    public static int phone_number = 2131953008;
    public static int phone_validation_error_d = 2131953009;
    public static int phone_validation_holder = 2131953010;
    /**
     * This is the second-widest gap in the table: 2131953285 minus 2131953010 is 275, so 274
     * values lie between the phone field above and this one. Three fields follow in a row, and
     * then twenty-four values, 2131953288 through 2131953311, are skipped.
     */
    public static int plus = 2131953285;
    public static int point = 2131953286;
    public static int point_push = 2131953287;
    /**
     * The pop and popup_ fields take thirteen values in a row, 2131953312 through 2131953324.
     * 2131953325 is skipped before the privacy field.
     */
    public static int pop_tip = 2131953312;
    public static int popup_alarm = 2131953313;
    public static int popup_alarm2 = 2131953314;
    public static int popup_alarm_desc = 2131953315;
    public static int popup_alarm_desc2 = 2131953316;
    public static int popup_alarm_dis = 2131953317;
    public static int popup_alarm_dis2 = 2131953318;
    public static int popup_alarm_sub = 2131953319;
    public static int popup_alarm_sub2 = 2131953320;
    public static int popup_cancel = 2131953321;
    public static int popup_ok = 2131953322;
    public static int popup_ok2 = 2131953323;
    public static int popup_ok3 = 2131953324;
    /**
     * This is the longest unbroken run in the table: from 2131953326 here to 2131953391 at
     * run_chk, sixty-six fields take consecutive values. The run spans the quiz_, review_, rps_
     * and related entries.
     */
    public static int privacy = 2131953326;
    public static int project_id = 2131953327;
    public static int question = 2131953328;
    public static int question2 = 2131953329;
    public static int question_try = 2131953330;
    public static int quiz_deadline = 2131953331;
    public static int quiz_dialog_answers_error = 2131953332;
    public static int quiz_dialog_answers_hint = 2131953333;
    public static int quiz_dialog_answers_title = 2131953334;
    public static int quiz_dialog_result_cash = 2131953335;
    public static int quiz_faq_title = 2131953336;
    public static int quiz_info_msg = 2131953337;
    public static int quiz_info_title = 2131953338;
    public static int quiz_inquiry_msg = 2131953339;
    public static int quiz_no_participate = 2131953340;
    public static int quiz_no_participate2 = 2131953341;
    public static int quiz_not_install = 2131953342;
    public static int quiz_participate = 2131953343;
    public static int quiz_share_btn = 2131953344;
    public static int quiz_share_desc = 2131953345;
    public static int quiz_share_title = 2131953346;
    public static int quiz_title = 2131953347;
    public static int receive_friend = 2131953348;
    public static int receive_friend_hint = 2131953349;
    public static int receive_friend_hint_input = 2131953350;
    public static int request_deny = 2131953351;
    public static int request_fail = 2131953352;
    public static int request_return = 2131953353;
    public static int retry = 2131953354;
    public static int review_b_desc2 = 2131953355;
    public static int review_desc1 = 2131953356;
    public static int review_desc2 = 2131953357;
    public static int review_no = 2131953358;
    public static int review_title = 2131953359;
    public static int reward_cash_toast = 2131953360;
    public static int rooting = 2131953361;
    /**
     * The rps_ fields from here on do not follow a yes/no/title pattern with a fixed stride. For
     * example, rps_d_desc2 is 2131953365 while its _p variant is 2131953366, yet the plain
     * rps_d_desc_p lands at 2131953370 after rps_d_desc4. A value cannot be worked out from the
     * suffix alone.
     */
    public static int rps_cnt = 2131953362;
    public static int rps_complete = 2131953363;
    public static int rps_d_desc = 2131953364;
    public static int rps_d_desc2 = 2131953365;
    public static int rps_d_desc2_p = 2131953366;
    public static int rps_d_desc3 = 2131953367;
    public static int rps_d_desc3_p = 2131953368;
    public static int rps_d_desc4 = 2131953369;
    public static int rps_d_desc_p = 2131953370;
    public static int rps_d_no = 2131953371;
    public static int rps_d_no2 = 2131953372;
    public static int rps_d_no3 = 2131953373;
    public static int rps_d_title = 2131953374;
    public static int rps_d_title2 = 2131953375;
    public static int rps_d_title3 = 2131953376;
    public static int rps_d_title4 = 2131953377;
    public static int rps_d_yes = 2131953378;
    public static int rps_d_yes2 = 2131953379;
    public static int rps_d_yes2_p = 2131953380;
    public static int rps_d_yes3 = 2131953381;
    public static int rps_error = 2131953382;
    public static int rps_guide_sub = 2131953383;
    public static int rps_guide_title = 2131953384;
    public static int rps_me = 2131953385;
    public static int rps_result_btn_c = 2131953386;
    public static int rps_result_btn_p = 2131953387;
    public static int rps_terminated = 2131953388;
    public static int rps_title = 2131953389;
    public static int rps_you = 2131953390;
    public static int run_chk = 2131953391;
    /**
     * Eleven values, 2131953392 through 2131953402, are skipped. The select, send, setting and sid
     * fields fill 2131953403 through 2131953415, and then 2131953416 and 2131953417 are skipped.
     */
    public static int select_item = 2131953403;
    public static int select_item_p = 2131953404;
    public static int select_send_cash = 2131953405;
    public static int send_complete = 2131953406;
    public static int send_friend_title = 2131953407;
    public static int send_friend_title_sub = 2131953408;
    public static int setting_desc = 2131953409;
    public static int setting_version = 2131953410;
    public static int sid_error = 2131953411;
    public static int sid_error_detail = 2131953412;
    public static int sid_logout_expire = 2131953413;
    public static int sid_logout_expire_detail = 2131953414;
    public static int sid_not_match = 2131953415;
    /**
     * The sign, single, skip, sp, sponsor and start fields run from 2131953418 to 2131953429. Then
     * 2131953430 is skipped before the step fields take 2131953431 through 2131953433.
     */
    public static int sign_btn = 2131953418;
    public static int sign_btn_block = 2131953419;
    public static int sign_google_btn = 2131953420;
    public static int sign_kakao_btn = 2131953421;
    public static int sign_kakao_btn_block = 2131953422;
    public static int sign_out = 2131953423;
    public static int single = 2131953424;
    public static int skip = 2131953425;
    public static int sp_desc = 2131953426;
    public static int sp_title = 2131953427;
    public static int sponsor = 2131953428;
    public static int start = 2131953429;
    public static int step = 2131953431;
    public static int step_alarm = 2131953432;
    public static int step_alarm_sub = 2131953433;
    /**
     * Twenty values, 2131953434 through 2131953453, are skipped before this field. The next field
     * jumps again, past 172 values, 2131953455 through 2131953626.
     */
    public static int str_cash = 2131953454;
    /**
     * The fields from here through time take twelve consecutive values, 2131953627 through
     * 2131953638. Then four values, 2131953639 through 2131953642, are skipped.
     */
    public static int submit = 2131953627;
    public static int super_point = 2131953628;
    public static int support = 2131953629;
    public static int support_cash_reward = 2131953630;
    public static int support_desc = 2131953631;
    public static int support_mail = 2131953632;
    public static int support_store = 2131953633;
    public static int support_title = 2131953634;
    public static int tc_ad_bottom = 2131953635;
    public static int tc_ad_top = 2131953636;
    public static int terms_title = 2131953637;
    public static int time = 2131953638;
    /**
     * From 2131953643 here to 2131953691 at wallet, forty-nine fields take consecutive values.
     * This covers every title_ entry, the today, try, update, user, usim, video, visit and walk
     * fields.
     */
    public static int title_event = 2131953643;
    public static int title_event_sub1 = 2131953644;
    public static int title_event_sub1_2 = 2131953645;
    public static int title_event_sub2 = 2131953646;
    public static int title_friend = 2131953647;
    public static int title_friend_later = 2131953648;
    public static int title_friend_ok = 2131953649;
    public static int title_friend_sub1 = 2131953650;
    public static int title_get_gold = 2131953651;
    public static int title_get_gold_sub1 = 2131953652;
    public static int title_get_gold_sub2 = 2131953653;
    public static int title_gift_box = 2131953654;
    public static int title_gift_box_sub = 2131953655;
    public static int title_gift_box_sub2 = 2131953656;
    public static int title_gift_box_sub3 = 2131953657;
    public static int title_invite = 2131953658;
    public static int title_invite_sub = 2131953659;
    public static int title_invite_sub_desc = 2131953660;
    public static int title_setting = 2131953661;
    public static int title_setting_desc = 2131953662;
    public static int title_store = 2131953663;
    public static int title_store_sub = 2131953664;
    public static int today = 2131953665;
    public static int today_event_cnt = 2131953666;
    public static int try_again2 = 2131953667;
    public static int try_again3 = 2131953668;
    public static int try_kakao_message = 2131953669;
    public static int try_kakao_message_store = 2131953670;
    public static int try_kakao_title = 2131953671;
    public static int u_point = 2131953672;
    public static int unity_gid = 2131953673;
    public static int unity_video_placement = 2131953674;
    public static int update_fail = 2131953675;
    public static int update_now = 2131953676;
    public static int update_success = 2131953677;
    public static int uri = 2131953678;
    public static int user = 2131953679;
    public static int user_error = 2131953680;
    public static int user_error_desc = 2131953681;
    public static int usim_detail = 2131953682;
    public static int usim_title = 2131953683;
    public static int video_close_text = 2131953684;
    public static int video_no = 2131953685;
    public static int video_start_text = 2131953686;
    public static int video_use = 2131953687;
    public static int visit = 2131953688;
    public static int visit_action = 2131953689;
    public static int walk_error = 2131953690;
    public static int wallet = 2131953691;
    /**
     * After 2131953692 is skipped, the last ten fields run from 2131953693 to 2131953702. That is
     * the largest value in the table, so a new field added at the end in the same rising order
     * would need a number above 2131953702.
     */
    public static int y_skip_access_desc = 2131953693;
    public static int y_skip_access_title = 2131953694;
    public static int y_skip_off = 2131953695;
    public static int y_skip_on = 2131953696;
    public static int y_skip_sub1 = 2131953697;
    public static int y_skip_sub2 = 2131953698;
    public static int y_skip_title = 2131953699;
    public static int year_of_birth = 2131953700;
    public static int youtube_alarm = 2131953701;
    public static int youtube_alarm_sub = 2131953702;
}
