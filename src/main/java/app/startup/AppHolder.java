package app.startup;

import android.app.Application;
import android.content.Intent;

import com.nineyi.WelcomePageActivity;

import java.util.Locale;

import app.config.settings.LanguageSettings;
import app.price.format.PriceFormatHelper;

/**
 * The application: sets up price formatting and push token registration at start.
 */
public class AppHolder extends Application {

    public static AppHolder application;

    public TokenRegistrationCallbacks tokenRegistrationCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since AppSettingsHolder and NineYiApiClient read AppHolder.application.
        application = this;
        PriceFormatHelper.init(new LanguageSettings(this));
        tokenRegistrationCallbacks = new TokenRegistrationCallbacks(this);
        registerActivityLifecycleCallbacks(tokenRegistrationCallbacks);
    }

    /**
     * Starts the app again from its launcher so that a newly chosen language takes effect; nothing
     * to do when the screens already use the switch language.
     */
    public static void restartApp() {
        String switchLanguage = new LanguageSettings(application).getSwitchLanguage();
        // Whole tags are compared, so zh and zh-TW differ and lead to a restart.
        if (Locale.getDefault().toLanguageTag().equals(switchLanguage)) {
            return;
        }
        Intent intent = new Intent(application, WelcomePageActivity.class);
        // CLEAR_TASK drops the existing screens so they are recreated in the new locale. NEW_TASK
        // is required when starting from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }
}
