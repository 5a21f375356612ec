/*
 * Declares Retrofit endpoints that POST form fields x and t to the relative path c.html. One
 * variant returns an RxJava Single wrapping the full Response. The other two return a Call that
 * the caller must execute or enqueue.
 */
package co.draviria.kr.api;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * With encoded = true, values are sent exactly as given, so callers must URL-encode them
     * first. Because the Single carries a Response, HTTP error codes arrive as values rather than
     * as errors.
     */
    @FormUrlEncoded
    @POST("c.html")
    Single<Response<String>> send(
            @Field(value = "x", encoded = true) String x,
            @Field(value = "t", encoded = true) String t
    );

    /**
     * The same path and fields, plus z sent in the URL as the _z query parameter instead of in the
     * form body.
     */
    @FormUrlEncoded
    @POST("c.html")
    Call<String> send(
            @Query(value = "_z", encoded = true) String z,
            @Field(value = "x", encoded = true) String x,
            @Field(value = "t", encoded = true) String t
    );

    @FormUrlEncoded
    @POST("c.html")
    Call<String> test(
            @Field(value = "x", encoded = true) String x,
            @Field(value = "t", encoded = true) String t
    );

}
