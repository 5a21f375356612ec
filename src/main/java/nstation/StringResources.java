/*
 * Abstract holder of 103 public, non-final static int constants whose values form one gapless run:
 * each field is exactly one above the field before it, from 2131952856 for ns_401 to 2131952958
 * for nstation_title. The value of any field therefore equals 2131952856 plus its position in the
 * list, counting ns_401 as position zero.
 */
package nstation;

/**
 * Inserting or removing a field in the middle without renumbering the ones after it would break
 * that one-per-step pattern; the fields are not final, so they can also be reassigned at run time
 * and cannot be switch case labels.
 */
public abstract class StringResources {
    /**
     * Worked example: ns_accumulate is at position 13, so its value is 2131952856 + 13 =
     * 2131952869.
     */
    public static int ns_401 = 2131952856;
    public static int ns_402 = 2131952857;
    public static int ns_403 = 2131952858;
    public static int ns_406 = 2131952859;
    public static int ns_407 = 2131952860;
    public static int ns_410 = 2131952861;
    public static int ns_411 = 2131952862;
    public static int ns_500 = 2131952863;
    public static int ns_501 = 2131952864;
    public static int ns_502 = 2131952865;
    public static int ns_503 = 2131952866;
    public static int ns_504 = 2131952867;
    /**
     * ns_900 is the last of the numeric-suffix entries, at position 12 with value 2131952868; the
     * named entries follow from 2131952869.
     */
    public static int ns_900 = 2131952868;
    public static int ns_accumulate = 2131952869;
    public static int ns_accumulation_expiration = 2131952870;
    public static int ns_ad_select = 2131952871;
    public static int ns_agree_content = 2131952872;
    public static int ns_already_participation_campaign = 2131952873;
    public static int ns_benefits = 2131952874;
    public static int ns_benefits_can_get = 2131952875;
    public static int ns_benefits_received = 2131952876;
    public static int ns_benefits_select_title = 2131952877;
    public static int ns_breakdown_all = 2131952878;
    public static int ns_cancel = 2131952879;
    /**
     * The five ns_chip entries occupy 2131952880 through 2131952884.
     */
    public static int ns_chip_entire = 2131952880;
    public static int ns_chip_join = 2131952881;
    public static int ns_chip_quick_join = 2131952882;
    public static int ns_chip_subscribe_sns = 2131952883;
    public static int ns_chip_visit = 2131952884;
    public static int ns_confirm = 2131952885;
    public static int ns_email = 2131952886;
    public static int ns_enter_all = 2131952887;
    public static int ns_free_charge_station = 2131952888;
    public static int ns_input_inquiry = 2131952889;
    public static int ns_inquiry_done = 2131952890;
    public static int ns_join = 2131952891;
    public static int ns_leave_content = 2131952892;
    /**
     * ns_max_image_5 and ns_max_image_size_1mb are adjacent, 2131952893 and 2131952894.
     */
    public static int ns_max_image_5 = 2131952893;
    public static int ns_max_image_size_1mb = 2131952894;
    public static int ns_name = 2131952895;
    public static int ns_no_receive_benefits = 2131952896;
    public static int ns_not_campaign = 2131952897;
    public static int ns_not_email_form = 2131952898;
    public static int ns_not_installed = 2131952899;
    public static int ns_not_participation_campaign = 2131952900;
    public static int ns_not_phone_form = 2131952901;
    public static int ns_not_receive = 2131952902;
    public static int ns_not_receive1 = 2131952903;
    public static int ns_notice = 2131952904;
    public static int ns_order_number_account = 2131952905;
    public static int ns_participate_info = 2131952906;
    public static int ns_participation_benefits = 2131952907;
    public static int ns_participation_campaign = 2131952908;
    public static int ns_participation_check = 2131952909;
    public static int ns_participation_complete = 2131952910;
    public static int ns_participation_information_notes = 2131952911;
    public static int ns_participation_waiting = 2131952912;
    public static int ns_phone_number_only_number = 2131952913;
    public static int ns_photo_attach = 2131952914;
    public static int ns_plz_wait = 2131952915;
    public static int ns_privacy_agree = 2131952916;
    public static int ns_privacy_collection_agree = 2131952917;
    /**
     * The seven ns_privacy_content entries take 2131952918 through 2131952924, one apart.
     */
    public static int ns_privacy_content1 = 2131952918;
    public static int ns_privacy_content2 = 2131952919;
    public static int ns_privacy_content3 = 2131952920;
    public static int ns_privacy_content4 = 2131952921;
    public static int ns_privacy_content5 = 2131952922;
    public static int ns_privacy_content6 = 2131952923;
    public static int ns_privacy_content7 = 2131952924;
    public static int ns_privacy_negative = 2131952925;
    public static int ns_privacy_title = 2131952926;
    public static int ns_purchase_benefits = 2131952927;
    public static int ns_purchase_history = 2131952928;
    /**
     * The three ns_recently entries run from 2131952929 to 2131952931 in name order.
     */
    public static int ns_recently_month1 = 2131952929;
    public static int ns_recently_month3 = 2131952930;
    public static int ns_recently_week1 = 2131952931;
    public static int ns_refresh = 2131952932;
    public static int ns_registration = 2131952933;
    /**
     * The five ns_request_type entries run from 2131952934 to 2131952938.
     */
    public static int ns_request_type_etc = 2131952934;
    public static int ns_request_type_participate = 2131952935;
    public static int ns_request_type_savings = 2131952936;
    public static int ns_request_type_select = 2131952937;
    public static int ns_request_type_service_obstacle = 2131952938;
    public static int ns_right_reserved = 2131952939;
    public static int ns_screenshot_attach = 2131952940;
    /**
     * ns_sort_high, ns_sort_init and ns_sort_low take 2131952941 to 2131952943, ordered by name.
     */
    public static int ns_sort_high = 2131952941;
    public static int ns_sort_init = 2131952942;
    public static int ns_sort_low = 2131952943;
    public static int ns_start_app = 2131952944;
    public static int ns_term = 2131952945;
    public static int ns_try_again = 2131952946;
    public static int ns_uninstall_retry = 2131952947;
    public static int ns_use_request = 2131952948;
    /**
     * ns_user_has_already_participated and its _check_event_page variant are adjacent, 2131952949
     * and 2131952950.
     */
    public static int ns_user_has_already_participated = 2131952949;
    public static int ns_user_has_already_participated_check_event_page = 2131952950;
    public static int ns_user_has_successfully_participated = 2131952951;
    public static int ns_view_more = 2131952952;
    /**
     * ns_won sits at position 97: 2131952856 + 97 = 2131952953.
     */
    public static int ns_won = 2131952953;
    public static int ns_work_time_exceeded = 2131952954;
    public static int ns_wrong = 2131952955;
    public static int ns_wrong_explanation = 2131952956;
    public static int nstation_go_to_main = 2131952957;
    /**
     * Position 102, the last field: 2131952856 + 102 = 2131952958.
     */
    public static int nstation_title = 2131952958;
}
