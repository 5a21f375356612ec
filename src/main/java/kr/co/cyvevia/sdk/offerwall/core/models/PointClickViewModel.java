package kr.co.cyvevia.sdk.offerwall.core.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.common.Common;
import kr.co.cyvevia.sdk.offerwall.core.connections.OfferwallPageApi;
import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import offerwall2.OfferwallLoader;

/**
 * The offerwall's requests: each one sends its REQUEST_KIND's page and action through Common.connection and returns
 * the LiveData that OfferwallLoader fills with the server's JsonResult on the main thread.
 */
public class PointClickViewModel extends ViewModel {

    private static MutableLiveData<JsonResult> load(io.reactivex.Single<retrofit2.Response<JsonResult>> single) {
        return OfferwallLoader.getInstance().load(single, new MutableLiveData<JsonResult>());
    }

    private static OfferwallPageApi api() {
        return Common.connection;
    }

    public MutableLiveData<JsonResult> getMediaInfo(REQUEST_KIND req, String version, String placementUid) {
        return load(api().fetchPage(req.getPageName(), req.getActionName(), version, placementUid));
    }

    public MutableLiveData<JsonResult> getAdList(REQUEST_KIND req, String version, String placementUid, String adid, String pickerUid, String ip) {
        return load(api().fetchAdTypePage(req.getPageName(), req.getActionName(), version, placementUid,
                req.getOsTypeName(), encode(req.getAdTypeName()), adid, pickerUid, ip));
    }

    public MutableLiveData<JsonResult> checkAdJoin(REQUEST_KIND req, String version, String placementUid, String adKey, String adid, String pickerUid, String ip, String kind) {
        return load(api().fetchPostbackPage(req.getPageName(), req.getActionName(), version, placementUid, adKey, adid, pickerUid, ip, kind));
    }

    public MutableLiveData<JsonResult> confirmAdJoin(REQUEST_KIND req, String version, String placementUid, String adKey, String adid, String pickerUid, String ip) {
        return load(api().fetchAdDetail(req.getPageName(), req.getActionName(), version, placementUid, adKey, adid, pickerUid, ip));
    }

    public MutableLiveData<JsonResult> countViewHits(REQUEST_KIND req, String version, String placementUid, String adKey, String adid, String pickerUid, String ip) {
        return load(api().fetchAdDetail(req.getPageName(), req.getActionName(), version, placementUid, adKey, adid, pickerUid, ip));
    }

    public MutableLiveData<JsonResult> checkIfRewarded(REQUEST_KIND req, String version, String placementUid, String pickerUid, String adid, String adKey) {
        return load(api().fetchPageWithAdKey(req.getPageName(), req.getActionName(), version, placementUid, pickerUid, adid, adKey));
    }

    public MutableLiveData<JsonResult> getJoinHistoryList(REQUEST_KIND req, String version, String placementUid, String pickerUid, String adid) {
        return load(api().fetchPageWithDevice(req.getPageName(), req.getActionName(), version, placementUid, pickerUid, adid));
    }

    public MutableLiveData<JsonResult> getAvailableQnAList(REQUEST_KIND req, String version, String placementUid, String pickerUid, String adid) {
        return load(api().fetchPickerPage(req.getPageName(), req.getActionName(), version, placementUid, pickerUid, adid));
    }

    /** The form's values travel in the query string (OfferwallPageApi.submitInquiry), so they are percent-encoded here. */
    public MutableLiveData<JsonResult> registerQnA(REQUEST_KIND req, String version, String placementUid, String pickerUid, String adid,
                                                   String adKey, String email, String phone, String name, String message) {
        return load(api().submitInquiry(req.getPageName(), req.getActionName(), version, placementUid, pickerUid, adid, adKey,
                encode(email), encode(phone), encode(name), encode(message)));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
