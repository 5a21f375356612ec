/*
 * Declares the Retrofit endpoints the offerwall SDK calls, each built from a page path segment and
 * an action path segment plus a different set of query parameters. Every method returns a Single
 * of Response<JsonResult>, so an HTTP error status arrives as a Response to inspect rather than as
 * an error signal, while transport failures still error the Single. All path and query values are
 * marked encoded, so Retrofit inserts them unescaped and callers must percent-encode them first.
 * Retrofit omits any query parameter whose value is null, so passing null drops that key from the
 * request.
 */
package kr.co.cyvevia.sdk.offerwall.core.connections;

import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Templates without a leading slash resolve under the base URL's path: with a base path of /a/b/,
 * page list and action get become /a/b/list/get, whereas the leading-slash methods resolve to
 * /list/get at the host root. Because page is encoded, a page value containing a slash adds extra
 * path segments.
 */
public interface OfferwallPageApi {

    /**
     * Sends only version and placement_uid; it is the smallest request shape and carries no device
     * identifiers.
     */
    @GET("{page}/{action}")
    Single<Response<JsonResult>> fetchPage(
            @Path(value = "page", encoded = true) String pageName, @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementKey);


    /**
     * Adds picker_uid and device_ifa to the base pair; the argument deviceKey is sent as
     * picker_uid and idfaKey as device_ifa.
     */
    @GET("{page}/{action}")
    Single<Response<JsonResult>> fetchPageWithDevice(
            @Path(value = "page", encoded = true) String pageName, @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementKey,
            @Query(value = "picker_uid", encoded = true) String deviceKey,
            @Query(value = "device_ifa", encoded = true) String idfaKey);

    /**
     * Same query set as fetchPageWithDevice with an ad_key value appended.
     */
    @GET("{page}/{action}")
    Single<Response<JsonResult>> fetchPageWithAdKey(
            @Path(value = "page", encoded = true) String pageName, @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementKey,
            @Query(value = "picker_uid", encoded = true) String deviceKey,
            @Query(value = "device_ifa", encoded = true) String idfaKey,
            @Query(value = "ad_key", encoded = true) String adKey);

    // Absolute path: resolved against the host root, not the base URL path
    @GET("/{page}/{action}")
    Single<Response<JsonResult>> fetchPageForOs(
            @Path(value = "page", encoded = true) String pageName,
            @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementUid,
            @Query(value = "os_type", encoded = true) String osType,
            @Query(value = "device_ifa", encoded = true) String deviceKey,
            @Query(value = "picker_uid", encoded = true) String placementKey,
            @Query(value = "picker_ip", encoded = true) String pickerIp);

    /**
     * Sends no os_type but adds postback_type from the last argument, kind; the seventh argument
     * is sent as device_ifa and the eighth as picker_uid, so callers must match argument positions
     * to these query keys.
     */
    @GET("{page}/{action}")
    Single<Response<JsonResult>> fetchPostbackPage(
            @Path(value = "page", encoded = true) String pageName,
            @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementUid,
            @Query(value = "ad_key", encoded = true) String adKey,
            @Query(value = "device_ifa", encoded = true) String deviceKey,
            @Query(value = "picker_uid", encoded = true) String placementKey,
            @Query(value = "picker_ip", encoded = true) String pickerIp,
            @Query(value = "postback_type", encoded = true) String kind);

    /**
     * Although a POST, it has no request body: email, phone, name and message all travel in the
     * query string. With encoding disabled, a raw space, ampersand or plus in message would split
     * or alter the query, so values must be percent-encoded before the call.
     */
    @POST("{page}/{action}")
    Single<Response<JsonResult>> submitInquiry(
            @Path(value = "page", encoded = true) String pageName, @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementKey,
            @Query(value = "picker_uid", encoded = true) String deviceKey,
            @Query(value = "device_ifa", encoded = true) String idfaKey,
            @Query(value = "ad_key", encoded = true) String adKey,
            @Query(value = "email", encoded = true) String email,
            @Query(value = "phone", encoded = true) String phone,
            @Query(value = "name", encoded = true) String name,
            @Query(value = "message", encoded = true) String message);

    /**
     * Same query set as fetchPageWithDevice; here the value sent as device_ifa is named deviceIfa.
     */
    @GET("{page}/{action}")
    Single<Response<JsonResult>> fetchPickerPage(
            @Path(value = "page", encoded = true) String pageName,
            @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementKey,
            @Query(value = "picker_uid", encoded = true) String deviceKey,
            @Query(value = "device_ifa", encoded = true) String deviceIfa
    );

    /**
     * Unlike the other endpoints it sends no version; transaction_key comes first, followed by the
     * placement, ad and device identifiers.
     */
    @GET("{page}/{action}")
    Single<Response<JsonResult>> checkTransaction(
            @Path(value = "page", encoded = true) String pageName,
            @Path(value = "action", encoded = true) String actionName,
            @Query(value = "transaction_key", encoded = true) String transactionKey,
            @Query(value = "placement_uid", encoded = true) String placementKey,
            @Query(value = "ad_key", encoded = true) String adKey,
            @Query(value = "device_ifa", encoded = true) String deviceIfa,
            @Query(value = "picker_uid", encoded = true) String pickerUid,
            @Query(value = "picker_ip", encoded = true) String pickerIp
    );

    /**
     * The leading slash makes this resolve at the host root, ignoring any path in the base URL;
     * its query set is fetchPageForOs's with ad_type added.
     */
    @GET("/{page}/{action}")
    Single<Response<JsonResult>> fetchAdTypePage(
            @Path(value = "page", encoded = true) String pageName,
            @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementKey,
            @Query(value = "os_type", encoded = true) String osType,
            @Query(value = "ad_type", encoded = true) String adType,
            @Query(value = "device_ifa", encoded = true) String deviceKey,
            @Query(value = "picker_uid", encoded = true) String placementkey,
            @Query(value = "picker_ip", encoded = true) String pickerIp);

    /**
     * The argument named osType is sent as device_ifa and ofDistKey as picker_uid; only the query
     * key decides what the server receives.
     */
    @GET("{page}/{action}")
    Single<Response<JsonResult>> fetchAdDetail(
            @Path(value = "page", encoded = true) String pageName,
            @Path(value = "action", encoded = true) String actionName,
            @Query(value = "version", encoded = true) String sdkVersion,
            @Query(value = "placement_uid", encoded = true) String placementKey,
            @Query(value = "ad_key", encoded = true) String adKey,
            @Query(value = "device_ifa", encoded = true) String osType,
            @Query(value = "picker_uid", encoded = true) String ofDistKey,
            @Query(value = "picker_ip", encoded = true) String pickerIp);
}
