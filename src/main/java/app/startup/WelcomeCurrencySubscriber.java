package app.startup;

import com.nineyi.WelcomePageActivity;
import com.nineyi.data.model.currencyrate.CurrencyExchangeRate;

import common.util.ErrorLogger;
import app.config.settings.LanguageSettings;
import app.rx.BaseSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * Stores currency exchange rates and marks the currency step of the welcome page as done.
 */
public class WelcomeCurrencySubscriber extends BaseSubscriber<List<CurrencyExchangeRate>> {

    public final WelcomePageActivity activity;

    public WelcomeCurrencySubscriber(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error) {
        ErrorLogger.logError(error);
        // A failed rate call still counts as done so the welcome page is not blocked.
        activity.isCurrencyApiDone = true;
        if (activity.isLanguageApiDone && activity.isCurrencyApiDone) {
            activity.switchActivity();
        }
    }

    @Override
    public void onComplete() {
        activity.isCurrencyApiDone = true;
        if (activity.isLanguageApiDone && activity.isCurrencyApiDone) {
            activity.switchActivity();
        }
    }

    @Override
    public void onNext(List<CurrencyExchangeRate> currencyRate) {
        LanguageSettings languageSettings = new LanguageSettings(activity);

        // Keyed by the first component with the third as value; a later entry with the same key
        // overwrites an earlier one.
        HashMap rates = new HashMap<>();
        for (CurrencyExchangeRate rate : currencyRate) {
            rates.put(rate.component1(), rate.component3());
        }
        languageSettings.currencyRateDelegate.setValue(languageSettings, LanguageSettings.delegatedProperties[9], rates);
    }
}
