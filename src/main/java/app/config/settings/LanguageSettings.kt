package app.config.settings

import android.content.Context
import android.content.res.Resources
import app.config.AppSettingsHolder
import java.math.BigDecimal
import kotlin.reflect.KProperty

/**
 * The shop's language and currency settings and the user's choice of them.
 */
class LanguageSettings(context: Context) {

    private val prefs = context.getSharedPreferences("com.nineyi.app.language", Context.MODE_PRIVATE)

    @JvmField val availableLanguagesDelegate = prefs.preference { emptySet<String>() }
    @JvmField val defaultLanguageDelegate = prefs.preference { "" }
    @JvmField val switchLanguageDelegate = prefs.preference("com.nineyi.app.switch.lang") { baseLanguage }
    @JvmField val languageEnableDelegate = prefs.preference { false }
    @JvmField val switchCurrencyEnableDelegate = prefs.preference { false }
    @JvmField val availableCurrenciesDelegate = prefs.preference { emptySet<String>() }
    @JvmField val salesCurrencyDelegate = prefs.preference { "" }
    @JvmField val preferredCurrencyDelegate = prefs.preference { "" }
    @JvmField val salesMarketDelegate = prefs.preference { "" }
    @JvmField val currencyRateDelegate = prefs.preference { emptyMap<String, Map<String, BigDecimal>>() }

    var availableLanguages by availableLanguagesDelegate
    var defaultLanguage by defaultLanguageDelegate
    var switchLanguage by switchLanguageDelegate
    var languageEnable by languageEnableDelegate
    var switchCurrencyEnable by switchCurrencyEnableDelegate
    var availableCurrencies by availableCurrenciesDelegate
    var salesCurrency by salesCurrencyDelegate
    var preferredCurrency by preferredCurrencyDelegate
    var salesMarket by salesMarketDelegate
    var currencyRate by currencyRateDelegate

    /** The user's choice, else the shop's preferred currency, else the base currency. */
    val switchCurrency by prefs.preference("com.nineyi.app.switch.base.currency") {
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

    companion object {
        /** The delegated properties, in the order the Java callers index them. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            LanguageSettings::availableLanguages,
            LanguageSettings::defaultLanguage,
            LanguageSettings::switchLanguage,
            LanguageSettings::languageEnable,
            LanguageSettings::switchCurrencyEnable,
            LanguageSettings::availableCurrencies,
            LanguageSettings::salesCurrency,
            LanguageSettings::preferredCurrency,
            LanguageSettings::salesMarket,
            LanguageSettings::currencyRate
        )
    }
}
