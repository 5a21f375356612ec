package network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import api.ConnectionFactory;
import co.draviria.kr.api.ApiService;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The one Retrofit client of the app's server (ApiService's c.html). Bodies are read as plain text (the encrypted answer)
 * and a Single&lt;Response&lt;T&gt;&gt; runs the call when it is subscribed to, on the subscriber's scheduler.
 */
public class ApiClient {
    static final String BASE_URL = "http://b.service.example/";

    private static ApiClient instance;

    private final ApiService api;

    private ApiClient() {
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
                    }
                })
                .addCallAdapterFactory(new ConnectionFactory.SingleResponseAdapterFactory())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    public ApiService api() {
        return api;
    }
}
