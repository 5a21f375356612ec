package api;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Single;
import kr.co.cyvevia.sdk.offerwall.core.connections.OfferwallPageApi;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the offerwall's Retrofit client for a host name (https when secure, else http). */
public final class ConnectionFactory {

    public static OfferwallPageApi create(String domain, boolean secure) {
        return new Retrofit.Builder()
                .baseUrl((secure ? "https://" : "http://") + domain + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new SingleResponseAdapterFactory())
                .build()
                .create(OfferwallPageApi.class);
    }

    /** Single<Response<T>>: the call runs (a fresh clone each subscription) when the Single is subscribed. */
    public static final class SingleResponseAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Single.class) return null;
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) responseType);
            return new CallAdapter<Object, Single<Response<Object>>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Single<Response<Object>> adapt(Call<Object> call) {
                    return Single.fromCallable(() -> call.clone().execute());
                }
            };
        }
    }
}
