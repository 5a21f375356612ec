package res;

import co.draviria.kr.R;

/** Drawables of the offerwall: card templates, buttons and the back arrow. */
public abstract class ButtonColorRes {
    public static final int card_template_cpa_cpsns_01 = R.drawable.card_template_cpa_cpsns_01;
    public static final int card_template_cpc_05 = R.drawable.card_template_cpc_05;
    public static final int card_template_cpe_03 = R.drawable.card_template_cpe_03;
    public static final int card_template_cpi_02 = R.drawable.card_template_cpi_02;
    public static final int card_template_cps_04 = R.drawable.card_template_cps_04;
    public static final int custom_button_join_ad_disabled_background = R.drawable.custom_button_join_ad_disabled_background;
    public static final int custom_button_join_ad_enabled_background = R.drawable.custom_button_join_ad_enabled_background;
    public static final int ic_action_back = R.drawable.ic_action_back;
    public static final int round_button_light_green = R.drawable.round_button_light_green;
    public static final int round_button_orange = R.drawable.round_button_orange;
    public static final int round_button_pink = R.drawable.round_button_pink;
    public static final int round_button_primary = R.drawable.round_button_primary;
    public static final int round_button_purple = R.drawable.round_button_purple;
}
