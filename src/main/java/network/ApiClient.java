package network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import co.draviria.kr.api.ApiService;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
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
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                        if (getRawType(returnType) != Single.class) return null;
                        Type response = getParameterUpperBound(0, (ParameterizedType) returnType);
                        Type body = getParameterUpperBound(0, (ParameterizedType) response);
                        return new CallAdapter<Object, Single<Response<Object>>>() {
                            @Override
                            public Type responseType() {
                                return body;
                            }

                            @Override
                            public Single<Response<Object>> adapt(Call<Object> call) {
                                return Single.fromCallable(() -> call.clone().execute());
                            }
                        };
                    }
                })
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
