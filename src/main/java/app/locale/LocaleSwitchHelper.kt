/*
 * Resolves the app locale and applies it to a Context. It also offers LanguageSettings helpers
 * that filter the configured currency and language tables down to the switchable entries and look
 * up display names and rates. Every table lookup reads AppSettingsHolder.currencyInfos, so that
 * must be populated first. Callers should use the Context returned by applyLocale, because on
 * newer platforms the change exists only in that returned context.
 */
@file:JvmName("LocaleSwitchHelper")

package app.locale

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import app.config.AppSettingsHolder
import app.config.currency.CurrencyInfo
import app.config.settings.LanguageSettings
import app.config.settings.LocaleSettings
import java.math.BigDecimal
import java.util.Locale

/**
 * 切換語言
 */
@SuppressLint("NewApi")
fun applyLocale(context: Context): Context {

    val localeSettings = LocaleSettings(context)
    val languageSettings = LanguageSettings(context)

    val locale: Locale

    // A custom locale takes priority. Otherwise the language and country come from the switch
    // language tag, so "en-US" gives Locale("en", "US"). The parts of currentLanguageCode, e.g.
    // "zh-TW" split into "zh" and "TW", are written as the elvis fallbacks.
    if (localeSettings.useCustomLocale) {
        locale = Locale(localeSettings.customLanguage, localeSettings.customCountry)
    } else {
        val languageCode = languageSettings.currentLanguageCode.split("-")[0]
        val languageLocale = Locale.forLanguageTag(languageSettings.switchLanguage)

        val language: String = languageLocale.language ?: languageCode

        val countryCode = languageSettings.currentLanguageCode.split("-")[1]
        val countryLocale = Locale.forLanguageTag(languageSettings.switchLanguage)
        val country = countryLocale.country ?: countryCode

        locale = Locale(language, country)
    }
    // From API 24 the locale is applied through a new configuration context. Below that, the
    // shared resources are updated in place and the same context is returned. Both branches also
    // set the JVM default locale.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    } else {
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.locale = locale
        configuration.setLayoutDirection(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context
    }
}

fun LanguageSettings.getAvailableSwitchCurrencies(): LinkedHashMap<String, CurrencyInfo> {
    val result = mutableMapOf<String, CurrencyInfo>()
    val currencyCodes = switchCurrencies

    // Entries keep the iteration order of currencyMap(), not the order of switchCurrencies,
    // because mutableMapOf keeps insertion order.
    for ((key, value) in AppSettingsHolder.currencyInfos.currencyMap()) {
        if (currencyCodes.contains(key)) {
            result[key] = value
        }
    }

    // Use LinkedHashMap here to keep the right order for currency switches.
    return LinkedHashMap(result)
}

fun LanguageSettings.getAvailableSwitchLanguages(): LinkedHashMap<String, Map<String, String>> {
    val result = mutableMapOf<String, Map<String, String>>()
    val languageCodes = switchLanguages

    for ((key, value) in AppSettingsHolder.currencyInfos.languageMap) {
        if (languageCodes.contains(key)) {
            result[key] = value
        }
    }
    // Use LinkedHashMap here to keep the right order for lang switches.
    return LinkedHashMap(result)
}

fun getSwitchCurrency(currency: String): CurrencyInfo {
    // An unknown currency code falls back to the first currency in the map.
    return AppSettingsHolder.currencyInfos.currencyMap()[currency] ?: AppSettingsHolder.currencyInfos.currencyMap().values.first()
}

fun LanguageSettings.getCurrencyRate(currency: String): BigDecimal {
    // Rates are looked up by base currency and then by target currency. A missing pair yields 1,
    // so the price stays unconverted.
    return currencyRates[baseDefaultCurrency]?.get(currency) ?: BigDecimal.ONE
}

fun LanguageSettings.getCurrentSwitchCurrencyDisplayName(): String {

    val currentSwitchCurrency = switchCurrency

    for ((key, value) in getAvailableSwitchCurrencies()) {

        if (key == currentSwitchCurrency) {
            return value.displayName
        }
    }
    // An empty string means the switch currency is not among the available ones.
    return ""
}

fun LanguageSettings.getCurrentSwitchLangDisplayName(): String? {

    val currentSwitchLanguage = switchLanguage

    for ((key, value) in getAvailableSwitchLanguages()) {

        if (key == currentSwitchLanguage) {
            return value["display"]
        }
    }
    return ""
}

fun LanguageSettings.getLangDisplayName(langCode: String?): String {
    val languageMap: Map<String, String>? = getAvailableSwitchLanguages()[langCode]

    return when {
        // Uses the entry for langCode when it is present and not empty. Otherwise it falls back to
        // the current language's display name, and to an empty string when neither resolves or
        // "display" is missing.
        languageMap != null && languageMap.isNotEmpty() -> languageMap["display"]
        getAvailableSwitchLanguages()[currentLanguageCode] != null -> getAvailableSwitchLanguages()[currentLanguageCode]?.get("display")
        else -> ""
    } ?: ""
}

fun LanguageSettings.isSwitchCurrencySameAsBaseDefault(): Boolean =
    baseDefaultCurrency == switchCurrency
