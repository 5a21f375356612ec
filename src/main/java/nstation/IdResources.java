/*
 * Abstract holder of 104 public, non-final static int constants whose values rise strictly in
 * declaration order, from 2131361880 for ad_carousel to 2131364028 for web_view, so no two fields
 * here share a value. The range lies between those of DrawableResources and LayoutResources and
 * overlaps neither.
 */
package nstation;

/**
 * Since the fields are not final, they are read at run time rather than inlined; assigning one
 * changes the value every later lookup sees, and none can serve as a switch case label.
 */
public abstract class IdResources {
    /**
     * The two ad_carousel entries are adjacent: 2131361880 and 2131361881.
     */
    public static int ad_carousel = 2131361880;
    public static int ad_carousel_view = 2131361881;
    public static int cb_agree = 2131362122;
    public static int chipGroup = 2131362134;
    /**
     * chip_entire through chip_visit form a gapless run of six values, 2131362135 to 2131362140,
     * one above chipGroup at 2131362134.
     */
    public static int chip_entire = 2131362135;
    public static int chip_join = 2131362136;
    public static int chip_quick_join = 2131362137;
    public static int chip_srv = 2131362138;
    public static int chip_subscribe_sns = 2131362139;
    public static int chip_visit = 2131362140;
    /**
     * The three cl_ entries run from 2131362145 to 2131362147 without a gap.
     */
    public static int cl_can_receive_benefits = 2131362145;
    public static int cl_default = 2131362146;
    public static int cl_fragment = 2131362147;
    public static int content_tv = 2131362404;
    public static int cv_cta = 2131362435;
    public static int et_email = 2131362538;
    public static int et_input_inquiry = 2131362546;
    public static int et_name = 2131362549;
    public static int et_order_number_account = 2131362550;
    public static int et_phone_number = 2131362553;
    public static int exit_tv = 2131362575;
    public static int i_footer = 2131362693;
    public static int image_cv = 2131362731;
    public static int image_view = 2131362758;
    public static int iv_attach = 2131362808;
    /**
     * iv_back directly follows iv_attach: 2131362808, then 2131362809.
     */
    public static int iv_back = 2131362809;
    public static int iv_close = 2131362817;
    public static int iv_cta = 2131362818;
    public static int iv_detail = 2131362821;
    public static int iv_icon = 2131362835;
    public static int iv_icon_cv = 2131362836;
    public static int iv_inquiry = 2131362839;
    public static int iv_native = 2131362844;
    public static int iv_period = 2131362849;
    /**
     * iv_screenshot and iv_screenshot_delete sit on adjacent values, 2131362865 and 2131362866.
     */
    public static int iv_screenshot = 2131362865;
    public static int iv_screenshot_delete = 2131362866;
    public static int iv_top = 2131362869;
    public static int l_t = 2131362876;
    public static int layout_cta = 2131362951;
    public static int layout_icon = 2131362965;
    public static int ll_ad_select = 2131363070;
    /**
     * ll_benefits_kind and ll_benefits_received take 2131363071 and 2131363072; ll_error_refresh
     * follows at 2131363074.
     */
    public static int ll_benefits_kind = 2131363071;
    public static int ll_benefits_received = 2131363072;
    public static int ll_error_refresh = 2131363074;
    /**
     * ll_header through ln_more form a gapless run of seven values, 2131363077 to 2131363083.
     */
    public static int ll_header = 2131363077;
    public static int ll_native = 2131363078;
    public static int ll_period = 2131363079;
    public static int ll_request_type = 2131363080;
    public static int ll_screenshot = 2131363081;
    public static int ll_sort = 2131363082;
    public static int ln_more = 2131363083;
    public static int nsv = 2131363250;
    public static int page_container = 2131363304;
    public static int rg_benefits = 2131363414;
    public static int rlt_reward_button = 2131363431;
    public static int root_layout = 2131363434;
    public static int round = 2131363435;
    public static int rv_list = 2131363443;
    public static int square = 2131363519;
    public static int stay_tv = 2131363535;
    public static int tab_layout = 2131363553;
    public static int tabs = 2131363555;
    public static int text_view = 2131363718;
    /**
     * timer and timer_view are adjacent, 2131363729 and 2131363730.
     */
    public static int timer = 2131363729;
    public static int timer_view = 2131363730;
    public static int title_tv = 2131363740;
    public static int toast_layout_root = 2131363754;
    public static int toast_text = 2131363756;
    public static int top_layout = 2131363773;
    /**
     * The tv_ block begins here at 2131363794 and keeps rising through tv_term at 2131363969.
     */
    public static int tv_ad_select = 2131363794;
    public static int tv_agree_contents = 2131363799;
    public static int tv_benefits_kind = 2131363804;
    /**
     * tv_benefits_kind2 is one above tv_benefits_kind: 2131363804 + 1 = 2131363805.
     */
    public static int tv_benefits_kind2 = 2131363805;
    public static int tv_coins_value = 2131363834;
    public static int tv_confirm = 2131363836;
    public static int tv_cta = 2131363839;
    public static int tv_date = 2131363841;
    public static int tv_description = 2131363844;
    public static int tv_error_code = 2131363850;
    public static int tv_how_participate = 2131363870;
    public static int tv_icon_title = 2131363872;
    public static int tv_join = 2131363888;
    public static int tv_join_desc = 2131363894;
    public static int tv_more = 2131363902;
    public static int tv_name = 2131363908;
    public static int tv_negative = 2131363909;
    public static int tv_no_ads = 2131363911;
    public static int tv_no_receive_benefits = 2131363914;
    public static int tv_ns_title = 2131363920;
    public static int tv_period = 2131363929;
    public static int tv_point = 2131363931;
    /**
     * tv_point and tv_popup_coins_value are adjacent, 2131363931 and 2131363932.
     */
    public static int tv_popup_coins_value = 2131363932;
    public static int tv_positive = 2131363935;
    public static int tv_request_type = 2131363954;
    public static int tv_reward_button = 2131363957;
    public static int tv_reward_price = 2131363959;
    public static int tv_sort = 2131363964;
    public static int tv_sub_name = 2131363968;
    public static int tv_term = 2131363969;
    public static int v = 2131363995;
    public static int v_line = 2131363998;
    /**
     * view_pager and view_pager_layout are adjacent, 2131364012 and 2131364013.
     */
    public static int view_pager = 2131364012;
    public static int view_pager_layout = 2131364013;
    /**
     * Largest value in this class.
     */
    public static int web_view = 2131364028;
}
