/*
 * Abstract holder of 23 public, non-final static int constants with strictly rising values, from
 * 2131558438 to 2131559001; because they are not final, they can be reassigned at run time and
 * cannot label a switch case.
 */
package nstation;

public abstract class LayoutResources {
    public static int activity_benefit_received = 2131558438;
    public static int activity_detail = 2131558445;
    public static int activity_n_station = 2131558456;
    public static int activity_quest = 2131558503;
    public static int activity_web_view_ns = 2131558517;
    public static int dialog_can_receive_benefits = 2131558735;
    public static int dialog_privacy = 2131558761;
    public static int dialog_radio_group = 2131558765;
    public static int footer_campaign = 2131558778;
    /**
     * frag_n_station and fragment_ad_carousel are adjacent, 2131558780 and 2131558781.
     */
    public static int frag_n_station = 2131558780;
    public static int fragment_ad_carousel = 2131558781;
    public static int gauge_is_not_full_popup_layout = 2131558792;
    /**
     * item_ad_image through item_screenshot form a gapless run of seven values, 2131558798 to
     * 2131558804.
     */
    public static int item_ad_image = 2131558798;
    public static int item_benefits = 2131558799;
    public static int item_campaign = 2131558800;
    public static int item_campaign_cps = 2131558801;
    public static int item_chip_buttons = 2131558802;
    public static int item_radio = 2131558803;
    public static int item_screenshot = 2131558804;
    public static int title_ns = 2131558988;
    public static int toast_layout = 2131558990;
    public static int view_ad_carousel = 2131558993;
    public static int viewpager_ad_carousel = 2131559001;
}
