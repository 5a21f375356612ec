package res;

import co.draviria.kr.R;

/** Layouts of the offerwall screens. */
public abstract class LayoutRes {
    public static final int activity_ad_item_detail = R.layout.activity_ad_item_detail;
    public static final int activity_finish_qna_register = R.layout.activity_finish_qna_register;
    public static final int activity_floating_cpc = R.layout.activity_floating_cpc;
    public static final int activity_point_click_offerwall_web_view = R.layout.activity_point_click_offerwall_web_view;
    public static final int activity_point_click_splash = R.layout.activity_point_click_splash;
    public static final int activity_pointclick_offerwall_main = R.layout.activity_pointclick_offerwall_main;
    public static final int custom_widget_combobox_spinner_dropdown = R.layout.custom_widget_combobox_spinner_dropdown;
    public static final int custom_widget_combobox_spinner_normal = R.layout.custom_widget_combobox_spinner_normal;
    public static final int fragment_common_ad_list = R.layout.fragment_common_ad_list;
    public static final int fragment_register_qna = R.layout.fragment_register_qna;
    public static final int view_offerwall_banner_type = R.layout.view_offerwall_banner_type;
    public static final int view_offerwall_card_type = R.layout.view_offerwall_card_type;
    public static final int view_offerwall_history_type = R.layout.view_offerwall_history_type;
    public static final int view_offerwall_interstitial_type = R.layout.view_offerwall_interstitial_type;
    public static final int activity_action_more = R.layout.activity_action_more;
}
