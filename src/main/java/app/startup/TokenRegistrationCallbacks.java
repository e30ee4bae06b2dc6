/*
 * Activity lifecycle callbacks that try to register the push token with the server each time an
 * activity resumes. Only onActivityResumed does any work. It collects a stored id, the Firebase
 * token, the session id and the app identifier, and sends them through the API client when the
 * first three are non-empty. A successful reply saves the token through TokenStore and unregisters
 * the callbacks held by AppHolder, which stops further attempts.
 */
package app.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nineyi.data.model.apiresponse.ReturnCode;
import com.nineyi.retrofit.NineYiApiClient;

import common.util.ErrorLogger;
import app.startup.api.ApiReturnCode;
import app.config.AppSettingsHolder;
import app.rx.BaseSubscriber;
import app.startup.session.SessionStore;
import app.startup.util.Preconditions;

public class TokenRegistrationCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Holder whose tokenRegistrationCallbacks field is the instance unregistered after a
     * successful upload.
     */
    public final AppHolder appSetup;

    public TokenRegistrationCallbacks(AppHolder appSetup) {
        this.appSetup = appSetup;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Uploads the push token until the server has accepted it and it is stored locally.
        final TokenStore tokenStore = new TokenStore();
        // Preferences are loaded lazily and must be set up before the contains check below, which
        // reads them directly.
        if (tokenStore.preferences == null) {
            tokenStore.initPreferences();
        }
        // A token already stored under this key means registration succeeded earlier, so nothing
        // is sent.
        if (!tokenStore.preferences.contains("com.nineyi.gcm.token")) {
            // Offline resumes are skipped, and the next resume tries again because the callbacks
            // stay registered.
            if (Preconditions.isNetworkAvailable(AppHolder.application)) {
                String storedId = tokenStore.getStoredId();
                final String token = FirebaseInstanceId.getInstance().getToken();
                String sessionId = SessionStore.getInstance().getSessionId();
                String appIdentifier = AppSettingsHolder.appSettings.getAppIdentifier();
                // A null or empty stored id, token or session id skips the request; the app
                // identifier is not checked.
                if (storedId != null && !storedId.isEmpty() && token != null && !token.isEmpty()
                        && sessionId != null && !sessionId.isEmpty()) {
                    NineYiApiClient.registerPushToken(storedId, token, sessionId, appIdentifier)
                            .subscribeWith(new BaseSubscriber<ReturnCode>() {
                                @Override
                                public void onError(Throwable e) {
                                    // Failures are only logged, and the token stays unsaved, so a
                                    // later resume retries.
                                    ErrorLogger.logError(e);
                                }

                                @Override
                                public void onNext(ReturnCode returnCode) {
                                    String code = returnCode.ReturnCode;
                                    // Success is only a return code equal to API0001's name; any
                                    // other code leaves the callbacks registered and the token
                                    // unsaved.
                                    if (code.equals(ApiReturnCode.API0001.name())) {
                                        new TokenStore().saveToken(token);
                                        // Unregistering the holder's callbacks stops later resumes
                                        // from sending the token again.
                                        AppHolder.application.unregisterActivityLifecycleCallbacks(
                                                TokenRegistrationCallbacks.this.appSetup.tokenRegistrationCallbacks);
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
