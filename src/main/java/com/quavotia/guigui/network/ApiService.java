/*
 * Builds one Retrofit implementation of api2.ApiService on the first getInstance call, and getApi
 * and getService return that same object. Two private factories shape every endpoint. Methods
 * returning v run their call on subscription and turn non-2xx replies into ApiException. Bodies
 * are parsed with fastjson, and a Response<Void> gets non-null data. The base URL is read only at
 * construction, so a debug host changed later does not reach the existing instance.
 */
package com.quavotia.guigui.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavotia.guigui.api.ApiHost;
import com.quavotia.guigui.api2.exception.ApiException;
import com.quavotia.guigui.cache.UserSession;
import com.quavotia.guigui.core.config.DebugConfig;
import com.quavotia.guigui.model.reponse.UserResponse;
import com.quavotia.guigui.network.model.Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import e.a.v;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Holds the Retrofit implementation of api2.ApiService, sent through ApiClient's client.
 */
public class ApiService {

    private static ApiService instance;

    private final com.quavotia.guigui.api2.ApiService api;

    private ApiService() {
        api = new Retrofit.Builder()
                .baseUrl(getBaseUrl() + "/")
                .client(ApiClient.INSTANCE.getClient().client)
                .addCallAdapterFactory(new SingleCallAdapterFactory())
                .addConverterFactory(new FastJsonConverterFactory())
                .build()
                .create(com.quavotia.guigui.api2.ApiService.class);
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    public com.quavotia.guigui.api2.ApiService getApi() {
        return api;
    }

    public com.quavotia.guigui.api2.ApiService getService() {
        return api;
    }

    /**
     * The "DebugConfig" localDebugHost when set, else ApiHost's URL; no trailing slash.
     */
    public String getBaseUrl() {
        String host = DebugConfig.getLocalDebugHost();
        return TextUtils.isEmpty(host) ? ApiHost.getBaseUrl(true) : String.format("http://%s", host);
    }

    /**
     * Stores the user of a login or profile response as the session's user, and its token where
     * the response carries one (the personal-centre reply carries none and keeps the session's).
     */
    public static Consumer<UserResponse> userCacheConsumer() {
        // The existing token is kept when the reply has none, but the user is always overwritten
        // with whatever getUser returns.
        return response -> {
            if (!TextUtils.isEmpty(response.getToken())) {
                UserSession.setToken(response.getToken());
            }
            UserSession.setUser(response.getUser());
        };
    }

    /**
     * Endpoints returning e.a.v: the call runs when subscribed; an HTTP error status fails as
     * ApiException(status, message).
     */
    private static class SingleCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null leaves other return types to Retrofit's other call adapters.
            if (getRawType(returnType) != v.class) {
                return null;
            }
            // The body type is the generic argument of v, so UserResponse for v<UserResponse>, and
            // the converter parses into that type.
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, v<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public v<Object> adapt(Call<Object> call) {
                    return v.wrap(Single.fromCallable(() -> {
                        // A Retrofit Call can run only once, so each subscription executes a fresh
                        // clone, and subscribing twice sends two requests. The blocking execute
                        // runs on whichever thread subscribes.
                        retrofit2.Response<Object> response = call.clone().execute();
                        if (!response.isSuccessful()) {
                            throw new ApiException(response.code(), response.message());
                        }
                        return response.body();
                    }));
                }
            };
        }
    }

    /**
     * Bodies are parsed with fastjson. A Response<Void> gets a Void instance as its data, since
     * RxJava carries no null and the observers take a non-null Void.
     */
    private static class FastJsonConverterFactory extends Converter.Factory {
        private static Void voidInstance;

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only the first type argument is checked: Response<Void> qualifies and
            // Response<UserResponse> does not. A value that is not a Response is returned as
            // parsed.
            boolean voidData = type instanceof ParameterizedType
                    && ((ParameterizedType) type).getActualTypeArguments()[0] == Void.class;
            return body -> {
                Object value = JSON.parseObject(body.string(), type);
                if (voidData && value instanceof Response) {
                    ((Response<Void>) value).setData(newVoid());
                }
                return value;
            };
        }

        /**
         * Void has only a private constructor, so Unsafe.allocateInstance makes one without
         * running it. The instance is made once and shared by every Void response. If the
         * reflection fails, the converter throws IllegalStateException.
         */
        private static synchronized Void newVoid() {
            if (voidInstance == null) {
                try {
                    Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                    field.setAccessible(true);
                    Object unsafe = field.get(null);
                    voidInstance = (Void) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Void.class);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return voidInstance;
        }
    }
}
