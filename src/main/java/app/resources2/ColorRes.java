/*
 * Assigns each color name a fixed integer id in a mutable static field, so other code can write
 * ColorRes.white rather than a bare number. Being abstract with only fields, the class does no
 * work and can't be instantiated directly. Ids rise strictly down the list in the string order of
 * the names but skip values in many places. Any assignment to a field changes the id seen by every
 * later read, with no check on the new value.
 */
package app.resources2;

public abstract class ColorRes {
    /**
     * The list opens at 2131099677 and the next field is 2131099684, seven higher, so an id can't
     * be worked out by adding one to its neighbour; read the field itself.
     */
    public static int ad_title_back = 2131099677;
    public static int app_icon_background = 2131099684;
    public static int app_icon_new_background = 2131099685;
    public static int back_event = 2131099756;
    public static int back_event_press = 2131099757;
    public static int back_noti = 2131099758;
    public static int back_noti_one = 2131099759;
    public static int back_noti_one_press = 2131099760;
    public static int back_noti_press = 2131099761;
    public static int back_point_round = 2131099762;
    public static int background = 2131099763;
    public static int bg = 2131099768;
    public static int black = 2131099770;
    /**
     * btn_b_cancel sorts before btn_b_cancel_p because a name that is a prefix of another comes
     * first. The same rule puts each _press name after its base name, though not always next to
     * it: back_noti_one and back_noti_one_press fall between back_noti and back_noti_press.
     */
    public static int btn_b_cancel = 2131099782;
    public static int btn_b_cancel_p = 2131099783;
    public static int btn_dialog_p = 2131099784;
    public static int btn_disable = 2131099785;
    public static int btn_event_cancel_press = 2131099786;
    public static int btn_feed_text = 2131099787;
    public static int btn_gray_act = 2131099788;
    public static int btn_link = 2131099789;
    public static int btn_link_press = 2131099790;
    public static int btn_quiz_bg = 2131099791;
    public static int btn_sign = 2131099792;
    public static int btn_sign_join = 2131099793;
    public static int btn_sign_join_dis = 2131099794;
    public static int btn_sign_join_press = 2131099795;
    public static int btn_sign_press = 2131099796;
    public static int btn_sign_stroke = 2131099797;
    public static int btn_super_point = 2131099798;
    public static int btn_super_point_press = 2131099799;
    public static int button_press = 2131099809;
    /**
     * cash_round_background jumps 171 above button_press's 2131099809, one of several breaks in
     * the run.
     */
    public static int cash_round_background = 2131099980;
    public static int cash_round_background_press = 2131099981;
    public static int click = 2131099982;
    public static int cm_gray = 2131099983;
    public static int colorAccent = 2131099984;
    public static int colorPrimary = 2131099985;
    public static int colorPrimaryDark = 2131099986;
    public static int dialog_desc = 2131100060;
    public static int dialog_title = 2131100061;
    public static int dim_black_25 = 2131100062;
    public static int dim_black_50 = 2131100063;
    public static int dim_black_65 = 2131100064;
    public static int dim_black_75 = 2131100065;
    public static int dim_black_80 = 2131100066;
    public static int divier_line = 2131100072;
    public static int divier_line2 = 2131100073;
    public static int et_line = 2131100076;
    public static int et_txt = 2131100077;
    public static int event_back_fail_1 = 2131100078;
    public static int event_back_fail_2 = 2131100079;
    public static int event_back_win_1 = 2131100080;
    public static int event_back_win_2 = 2131100081;
    public static int event_black = 2131100082;
    public static int event_brown1 = 2131100083;
    public static int event_brown2 = 2131100084;
    public static int event_cnt = 2131100085;
    public static int event_ex_title = 2131100086;
    public static int event_white = 2131100087;
    public static int exchange = 2131100088;
    public static int footer_back = 2131100093;
    public static int friend_line = 2131100096;
    public static int g_login = 2131100097;
    public static int g_login2 = 2131100098;
    public static int g_login3 = 2131100099;
    public static int get_gold = 2131100100;
    public static int get_gold_press = 2131100101;
    public static int guide = 2131100102;
    public static int ic_launcher_background = 2131100107;
    public static int img_click = 2131100108;
    public static int intro_txt = 2131100109;
    /**
     * main is 451 above intro_txt's 2131100109, the widest gap in this class; the main_ fields
     * that follow resume consecutive steps up to main_title_sub at 2131100565.
     */
    public static int main = 2131100560;
    public static int main_line = 2131100561;
    public static int main_round = 2131100562;
    public static int main_round_click = 2131100563;
    public static int main_title = 2131100564;
    public static int main_title_sub = 2131100565;
    public static int noti_back = 2131100792;
    public static int noti_background = 2131100793;
    public static int noti_icon_background = 2131100794;
    public static int noti_text_back1 = 2131100795;
    public static int noti_text_back2 = 2131100796;
    public static int noti_white = 2131100797;
    public static int offer_color = 2131100803;
    public static int p_popup_btn1 = 2131100804;
    public static int p_popup_btn2 = 2131100805;
    public static int point = 2131100904;
    public static int point_text = 2131100905;
    public static int prize_list = 2131100914;
    public static int purchase_title = 2131100915;
    public static int purchase_title_bar = 2131100916;
    public static int quiz = 2131100917;
    public static int quiz_answer_btn = 2131100918;
    /**
     * The digits in the rps_gray names don't carry into the ids: rps_gray1, rps_gray3 and
     * rps_gray4 take the consecutive values 2131100924 to 2131100926.
     */
    public static int rps = 2131100921;
    public static int rps_cnt_end = 2131100922;
    public static int rps_fail_tv = 2131100923;
    public static int rps_gray1 = 2131100924;
    public static int rps_gray3 = 2131100925;
    public static int rps_gray4 = 2131100926;
    public static int rps_win_ani = 2131100927;
    public static int select_line = 2131100932;
    public static int store_disable_date = 2131100933;
    public static int store_disable_product = 2131100934;
    public static int support_title = 2131100935;
    public static int text_btn_dis = 2131100943;
    public static int text_default = 2131100944;
    public static int text_desc = 2131100945;
    public static int text_dis = 2131100946;
    public static int text_hint = 2131100947;
    public static int text_red = 2131100948;
    public static int text_sub = 2131100949;
    public static int title_bar = 2131100950;
    public static int trans_10 = 2131101005;
    public static int trans_15 = 2131101006;
    public static int trans_20 = 2131101007;
    public static int trans_25 = 2131101008;
    public static int trans_30 = 2131101009;
    public static int trans_35 = 2131101010;
    /**
     * trans_3_50 lands between trans_35 and trans_40 because the names compare by character: at
     * the eighth character '5' sorts before '_', and at the seventh '3' sorts before '4', giving
     * 2131101010, 2131101011 and 2131101012.
     */
    public static int trans_3_50 = 2131101011;
    public static int trans_40 = 2131101012;
    public static int trans_50 = 2131101013;
    public static int trans_75 = 2131101014;
    public static int trans_80 = 2131101015;
    public static int trans_90 = 2131101016;
    public static int trans_95 = 2131101017;
    public static int trans_draviria = 2131101018;
    public static int trans_w_10 = 2131101019;
    public static int trans_w_20 = 2131101020;
    public static int trans_w_30 = 2131101021;
    public static int trans_w_40 = 2131101022;
    /**
     * trans_w_5 sits between trans_w_40 and trans_w_50, since '4' precedes '5' and a shorter
     * prefix comes first, so its id, 2131101023, is one above trans_w_40's.
     */
    public static int trans_w_5 = 2131101023;
    public static int trans_w_50 = 2131101024;
    public static int trans_w_60 = 2131101025;
    public static int trans_w_70 = 2131101026;
    public static int trans_w_80 = 2131101027;
    public static int trans_w_90 = 2131101028;
    public static int transparent = 2131101029;
    public static int txt_noti_one = 2131101030;
    public static int txt_noti_sliver = 2131101031;
    public static int white = 2131101032;
    public static int white_click = 2131101033;
    /**
     * yello2 precedes yello_active because '2' sorts before '_', so the last four ids run
     * 2131101034 to 2131101037 in the order shown.
     */
    public static int yello = 2131101034;
    public static int yello2 = 2131101035;
    public static int yello_active = 2131101036;
    public static int yello_pree = 2131101037;
}
