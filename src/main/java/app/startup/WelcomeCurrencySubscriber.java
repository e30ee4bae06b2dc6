/*
 * Receives the currency-rate list for the welcome page, stores it through LanguageSettings, and
 * marks the currency request done on error or completion. The welcome activity switches only when
 * both this request and the language request have set their done flags, so whichever finishes last
 * triggers the switch.
 */
package app.startup;

import com.nineyi.WelcomePageActivity;
import com.nineyi.data.model.currencyrate.CurrencyExchangeRate;

import common.util.ErrorLogger;
import app.config.settings.LanguageSettings;
import app.rx.BaseSubscriber;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeCurrencySubscriber extends BaseSubscriber<List<CurrencyExchangeRate>> {

    public final WelcomePageActivity activity;

    public WelcomeCurrencySubscriber(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error) {
        ErrorLogger.logError(error);
        // An error counts as done too, so a failed rate request does not hold the welcome page.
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

        // Keyed by the base currency with its rates as value; a later entry with the same key
        // overwrites an earlier one.
        HashMap<String, Map<String, BigDecimal>> rates = new HashMap<>();
        for (CurrencyExchangeRate rate : currencyRate) {
            rates.put(rate.getCurrency(), rate.getRates());
        }
        // The whole map is stored in one call; an empty list stores an empty map.
        languageSettings.setCurrencyRate(rates);
    }
}
