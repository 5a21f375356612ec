package kr.co.cyvevia.sdk.offerwall.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kr.co.cyvevia.sdk.offerwall.core.consts.CARD_TEMPLATE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;

/** One ad of the server's ad_list. Serializable, since the detail screen gets it as an intent extra. */
public class AdItem implements Serializable {
    @SerializedName("ad_key") private String adKey;
    @SerializedName("ad_name") private String adName;
    @SerializedName("ad_sub_name") private String adSubName;
    @SerializedName("ad_type") private String adType;
    @SerializedName("ad_type_sub") private String adTypeSub;
    @SerializedName("ad_participation") private String adParticipation;
    @SerializedName("ad_description") private String adDescription;
    @SerializedName("reward_view") private String rewardView;
    @SerializedName("reward_unit") private String rewardUnit;
    @SerializedName("reward_status") private String rewardStatus;
    @SerializedName("is_rewarded") private boolean rewarded;
    @SerializedName("install_checker") private String installChecker;
    @SerializedName("creative_icon") private String creativeIcon;
    @SerializedName("creative_list_img") private String creativeListImg;
    @SerializedName("creative_detail_img") private String creativeDetailImg;
    @SerializedName("creative_front_img") private String creativeFrontImg;
    @SerializedName("check_date") private String checkDate;
    private CARD_TEMPLATE_KIND cardTemplateKind = CARD_TEMPLATE_KIND.CPA_CPSNS_STYLE_01;

    public String getAdKey() { return adKey; }
    public void setAdKey(String adKey) { this.adKey = adKey; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public String getAdSubName() { return adSubName; }
    public String getAdType() { return adType; }
    public String getAdTypeSub() { return adTypeSub; }
    public String getAdParticipation() { return adParticipation; }
    public String getAdDescription() { return adDescription; }
    public String getRewardView() { return rewardView; }
    public String getRewardUnit() { return rewardUnit; }
    public String getRewardStatus() { return rewardStatus; }
    public boolean isRewarded() { return rewarded; }
    public String getInstallChecker() { return installChecker; }
    public String getCreativeIcon() { return creativeIcon; }
    public String getCreativeListImg() { return creativeListImg; }
    public String getCreativeDetailImg() { return creativeDetailImg; }
    public String getCreativeFrontImg() { return creativeFrontImg; }
    public String getCheckDate() { return checkDate; }
    public CARD_TEMPLATE_KIND getCardTemplateKind() { return cardTemplateKind; }

    /** The card template of the ad's kind (the list position is not used: each kind has one template). */
    public void setCardTemplateKind(int position, PARAM_AD_KIND adKind) {
        switch (adKind) {
            case CPI: cardTemplateKind = CARD_TEMPLATE_KIND.getCpiStyleQueue(); break;
            case CPE: cardTemplateKind = CARD_TEMPLATE_KIND.getCpeStyleQueue(); break;
            case CPC: cardTemplateKind = CARD_TEMPLATE_KIND.getCpcStyleQueue(); break;
            case CPS: cardTemplateKind = CARD_TEMPLATE_KIND.getCpsStyleQueue(); break;
            default: cardTemplateKind = CARD_TEMPLATE_KIND.getCpaCpSnsStyleQueue(); break;
        }
    }
}
