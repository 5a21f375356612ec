package kr.co.cyvevia.sdk.offerwall.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/** The server's answer to every offerwall request; requestedUrl is filled in by offerwall2.OfferwallLoader. */
public class JsonResult {
    @SerializedName("result_code") private int resultCode;
    @SerializedName("result_message") private String resultMessage;
    @SerializedName("ad_list") private List<AdItem> adList;
    @SerializedName("media_info") private Map<String, Object> mediaInfo;
    @SerializedName("landing_url") private String landingUrl;
    @SerializedName("is_rewarded") private boolean rewarded;
    private transient String requestedUrl;

    public int getResultCode() { return resultCode; }
    public String getResultMessage() { return resultMessage; }
    public List<AdItem> getAdList() { return adList; }
    public Map<String, Object> getMediaInfo() { return mediaInfo; }
    public String getLandingUrl() { return landingUrl; }
    public boolean isRewarded() { return rewarded; }
    public String getRequestedUrl() { return requestedUrl; }
    public void setRequestedUrl(String requestedUrl) { this.requestedUrl = requestedUrl; }

    @Override
    public String toString() {
        return "JsonResult{result_code=" + resultCode + ", result_message=" + resultMessage
                + ", ad_list=" + (adList == null ? 0 : adList.size()) + ", url=" + requestedUrl + "}";
    }
}
