/*
 * Applies the language and currency settings returned for the welcome page to LanguageSettings,
 * then flags the language request done so the activity can switch once the currency request is
 * done too. onNext runs in order: the sales market, then the language settings when every required
 * field is present, then a forced fallback to the base language when switching is disabled in the
 * app settings, then the currency settings when their fields are present. Several branches call
 * AppHolder.restartApp after changing the switch language, so one response can reach it more than
 * once.
 */
package app.startup;

import com.nineyi.WelcomePageActivity;
import com.nineyi.data.model.language.AvailableLanguage;
import com.nineyi.data.model.language.AvailableLanguageData;

import app.config.AppSettingsHolder;
import app.config.settings.LanguageSettings;
import app.locale.LocaleSwitchHelper;
import app.rx.BaseSubscriber;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WelcomeLanguageSubscriber extends BaseSubscriber<AvailableLanguage> {

    public final WelcomePageActivity activity;

    public WelcomeLanguageSubscriber(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error) {
        // Errors are not logged here; they only mark the request done, so the welcome flow
        // continues with the existing settings.
        activity.isLanguageApiDone = true;
        if (activity.isLanguageApiDone && activity.isCurrencyApiDone) {
            activity.switchActivity();
        }
    }

    @Override
    public void onComplete() {
        activity.isLanguageApiDone = true;
        if (activity.isLanguageApiDone && activity.isCurrencyApiDone) {
            activity.switchActivity();
        }
    }

    @Override
    public void onNext(AvailableLanguage data) {
        LanguageSettings languageSettings = new LanguageSettings(activity);

        AvailableLanguageData availableData = data.getAvailableData();

        // The sales market is stored whenever present, independent of the language block below.
        if (availableData != null && availableData.getSalesMarketSettings() != null && availableData.getSalesMarketSettings().getSalesMarket() != null) {
            languageSettings.setSalesMarket(availableData.getSalesMarketSettings().getSalesMarket());
        }

        // The language block runs only if every field here is non-null and the lists and default
        // language are non-empty; otherwise the existing language settings stay unchanged.
        if (availableData != null && availableData.getAvailableLanguages() != null
                && !availableData.getAvailableLanguages().isEmpty()
                && availableData.getDefaultLanguage() != null
                && !availableData.getDefaultLanguage().isEmpty()
                && availableData.isEnableLanguage() != null
                && availableData.isEnableAutoDetectLanguage() != null
                && availableData.getPreferredLanguages() != null
                && !availableData.getPreferredLanguages().isEmpty()) {

            languageSettings.setAvailableLanguages(new HashSet<>(availableData.getAvailableLanguages()));
            languageSettings.setDefaultLanguage(availableData.getDefaultLanguage());
            languageSettings.setLanguageEnable(availableData.isEnableLanguage());

            // If the base language is not among the switchable languages, the default falls back
            // to the app's lazily supplied default language.
            if (!LocaleSwitchHelper.getAvailableSwitchLanguages(languageSettings).containsKey(languageSettings.getBaseLanguage())) {
                languageSettings.setDefaultLanguage(AppSettingsHolder.defaultLanguageLazy.getValue());
            }

            if (languageSettings.isLanguageSwitchEnabled()) {
                // Auto-detection runs only when no user switch is recorded under this key and the
                // server enables it.
                if (!languageSettings.getSwitchedKeys().contains("com.nineyi.app.switch.lang") && availableData
                        .isEnableAutoDetectLanguage()) {
                    if (!AppSettingsHolder.appSettings.isSwitchDisabled()) {
                        List<String> preferredLanguages = availableData.getPreferredLanguages();
                        // Device language if supported, else the first supported preferred language, else the base language.
                        String autoDetectLang = languageSettings.getDeviceLanguage();
                        LinkedHashMap<String, Map<String, String>> switchLanguages =
                                LocaleSwitchHelper.getAvailableSwitchLanguages(languageSettings);
                        // Example: the device language is not switchable, and the preferred list
                        // is [a, b] with only b switchable. The loop reads a and continues, then
                        // reads b and stops with b. If no preferred entry is switchable, the
                        // iterator runs out and the base language is used.
                        if (!switchLanguages.containsKey(autoDetectLang)) {
                            Iterator<String> iterator = preferredLanguages.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    autoDetectLang = languageSettings.getBaseLanguage();
                                    break;
                                }
                                autoDetectLang = iterator.next();
                            } while (!switchLanguages.containsKey(autoDetectLang));
                        }
                        languageSettings.setSwitchLanguage(autoDetectLang);
                        AppHolder.restartApp();
                    }
                }
            }

            // Resets to the base language when switching is off, when there is neither a recorded
            // user switch nor auto-detection, or when the current switch language is no longer
            // switchable.
            if (!languageSettings.isLanguageSwitchEnabled() ||
                    (
                            (!languageSettings.getSwitchedKeys().contains("com.nineyi.app.switch.lang")) &&
                                    !availableData.isEnableAutoDetectLanguage()
                    ) ||
                    !LocaleSwitchHelper.getAvailableSwitchLanguages(languageSettings)
                            .containsKey(languageSettings.getSwitchLanguage()
                            )) {
                languageSettings.setSwitchLanguage(languageSettings.getBaseLanguage());
                AppHolder.restartApp();
            }

        }

        // Runs even when the language block was skipped, so an app with switching disabled ends on
        // the base language.
        if (AppSettingsHolder.appSettings.isSwitchDisabled()) {
            languageSettings.setSwitchLanguage(languageSettings.getBaseLanguage());
            AppHolder.restartApp();
        }

        // Currency settings are applied only when these four fields are non-null and the currency
        // list is non-empty.
        if (availableData != null && availableData.isSwitchCurrencyEnable() != null
                && availableData.getAvailableCurrencies() != null
                && !availableData.getAvailableCurrencies().isEmpty()
                && availableData.isEnableAutoDetectCurrency() != null) {

            languageSettings.setSwitchCurrencyEnable(availableData.isSwitchCurrencyEnable());
            languageSettings.setAvailableCurrencies(new HashSet<>(availableData.getAvailableCurrencies()));

            if (availableData.getSalesMarketSettings() != null && availableData.getSalesMarketSettings().getSalesCurrency() != null) {
                languageSettings.setSalesCurrency(availableData.getSalesMarketSettings().getSalesCurrency());
            }

            // Falls back to the app's lazily supplied default currency when the base currency is
            // not switchable.
            if (!LocaleSwitchHelper.getAvailableSwitchCurrencies(languageSettings).containsKey(languageSettings.getBaseCurrency())) {
                languageSettings.setSalesCurrency(AppSettingsHolder.defaultCurrencyLazy.getValue());
            }

            // The server's preferred currency is adopted only if auto-detection is on, no user
            // currency switch is recorded under this key, and the currency is among the switchable
            // ones.
            if (availableData.isEnableAutoDetectCurrency()
                    && !languageSettings.getSwitchedKeys().contains("com.nineyi.app.switch.base.currency")
                    && availableData.getPreferredCurrency() != null
                    && LocaleSwitchHelper.getAvailableSwitchCurrencies(languageSettings).get(availableData.getPreferredCurrency()) != null) {
                languageSettings.setPreferredCurrency(availableData.getPreferredCurrency());
            }

        }

    }
}
