/*
 * Static wrappers around one Retrofit service for the shop API, which uses Gson for bodies and
 * returns RxJava 2 Flowables. Each public method only forwards to the service, so no request is
 * sent until the returned Flowable is subscribed. The service is built on the first call, and that
 * build reads the base URL through AppHolder.application, so no call may come before the
 * application is created.
 */
package com.nineyi.retrofit;

import com.nineyi.data.model.apiresponse.ReturnCode;
import com.nineyi.data.model.currencyrate.CurrencyExchangeRate;
import com.nineyi.data.model.language.AvailableLanguage;

import java.util.List;

import app.startup.AppHolder;
import core.R;
import io.reactivex.Flowable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Calls of the shop API; its base URL is the string resource shop_api_base_url.
 */
public final class NineYiApiClient {

    /**
     * Retrofit turns these annotated methods into HTTP calls whose relative paths resolve against
     * the base URL; Retrofit requires that URL to end with a slash.
     */
    interface ShopService {
        /**
         * The four arguments are sent as form fields in the POST body.
         */
        @FormUrlEncoded
        @POST("push/token")
        Flowable<ReturnCode> registerPushToken(@Field("storedId") String storedId, @Field("token") String token,
                                               @Field("sessionId") String sessionId, @Field("appIdentifier") String appIdentifier);

        @GET("language")
        Flowable<AvailableLanguage> getAvailableLanguage();

        @GET("currency/rates")
        Flowable<List<CurrencyExchangeRate>> getCurrencyExchangeRates();

        /**
         * The id fills the {itemId} path segment; for example, 42 gives favorite/42.
         */
        @POST("favorite/{itemId}")
        Flowable<String> addFavorite(@Path("itemId") int itemId);

        @DELETE("favorite/{itemId}")
        Flowable<String> removeFavorite(@Path("itemId") int itemId);
    }

    private static ShopService service;

    /**
     * Synchronized so that concurrent first calls build only one service; every later call returns
     * the cached instance.
     */
    private static synchronized ShopService service() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(AppHolder.application.getString(R.string.shop_api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ShopService.class);
        }
        return service;
    }

    public static Flowable<ReturnCode> registerPushToken(String storedId, String token, String sessionId, String appIdentifier) {
        return service().registerPushToken(storedId, token, sessionId, appIdentifier);
    }

    public static Flowable<AvailableLanguage> getAvailableLanguage() {
        return service().getAvailableLanguage();
    }

    public static Flowable<List<CurrencyExchangeRate>> getCurrencyExchangeRates() {
        return service().getCurrencyExchangeRates();
    }

    public static Flowable<String> addFavorite(int itemId) {
        return service().addFavorite(itemId);
    }

    public static Flowable<String> removeFavorite(int itemId) {
        return service().removeFavorite(itemId);
    }
}
