/*
 * Exposes the shop's language and currency settings as properties stored as JSON in one private
 * SharedPreferences file, each reading as its default while unset. Some getters add a second
 * fallback: an empty stored default language or sales currency gives way to the app-wide default
 * from AppSettingsHolder.
 */
package app.config.settings

import android.content.Context
import android.content.res.Resources
import app.config.AppSettingsHolder
import java.math.BigDecimal

/**
 * The shop's language and currency settings and the user's choice of them.
 */
class LanguageSettings(context: Context) {

    private val prefs = context.getSharedPreferences("com.nineyi.app.language", Context.MODE_PRIVATE)

    var availableLanguages by prefs.preference { emptySet<String>() }
    var defaultLanguage by prefs.preference { "" }
    /**
     * This is stored under its own key, and until it is set it reads as baseLanguage at read time,
     * so it follows later changes to the stored default language.
     */
    var switchLanguage by prefs.preference("com.nineyi.app.switch.lang") { baseLanguage }
    var languageEnable by prefs.preference { false }
    var switchCurrencyEnable by prefs.preference { false }
    var availableCurrencies by prefs.preference { emptySet<String>() }
    var salesCurrency by prefs.preference { "" }
    var preferredCurrency by prefs.preference { "" }
    var salesMarket by prefs.preference { "" }
    var currencyRate by prefs.preference { emptyMap<String, Map<String, BigDecimal>>() }

    /** The user's choice, else the shop's preferred currency, else the base currency. */
    val switchCurrency by prefs.preference("com.nineyi.app.switch.base.currency") {
        // Evaluated on each read while the key is unset: with preferredCurrency empty and
        // salesCurrency "TWD", the result is "TWD".
        preferredCurrency.ifEmpty { baseCurrency }
    }

    val switchLanguages: Set<String> get() = availableLanguages
    val switchCurrencies: Set<String> get() = availableCurrencies
    val baseLanguage: String get() = defaultLanguage.ifEmpty { AppSettingsHolder.defaultLanguageLazy.value }
    val isLanguageSwitchEnabled: Boolean get() = languageEnable
    val baseCurrency: String get() = salesCurrency.ifEmpty { AppSettingsHolder.defaultCurrencyLazy.value }
    val baseDefaultCurrency: String get() = baseCurrency
    val currencyRates: Map<String, Map<String, BigDecimal>> get() = currencyRate
    val currentLanguageCode: String get() = switchLanguage
    val deviceLanguage: String get() = Resources.getSystem().configuration.locales[0].toLanguageTag()
    /** The keys of the settings stored so far. */
    val switchedKeys: Set<String> get() = prefs.all.keys
}
