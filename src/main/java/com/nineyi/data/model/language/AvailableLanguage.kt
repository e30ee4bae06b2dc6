/*
 * Gson targets for the shop's language settings response. Every field is nullable, so readers must
 * allow for missing values; a response without availableData leaves that field null.
 */
package com.nineyi.data.model.language

/**
 * The shop's language and currency settings, as the shop API sends them.
 */
class AvailableLanguage(val availableData: AvailableLanguageData?)

class AvailableLanguageData(
    val salesMarketSettings: SalesMarketSettings?,
    val availableLanguages: List<String>?,
    val defaultLanguage: String?,
    val isEnableLanguage: Boolean?,
    val isEnableAutoDetectLanguage: Boolean?,
    val preferredLanguages: List<String>?,
    val isSwitchCurrencyEnable: Boolean?,
    val availableCurrencies: List<String>?,
    val isEnableAutoDetectCurrency: Boolean?,
    val preferredCurrency: String?
)

class SalesMarketSettings(val salesMarket: String?, val salesCurrency: String?)
