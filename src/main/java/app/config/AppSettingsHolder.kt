/*
 * Reads the bundled settings JSON with Gson into one private holder the first time the object is
 * used, then exposes its parts as fields. The default language and currency are wrapped in Lazy,
 * so callers read them through value.
 */
package app.config

import app.config.currency.CurrencyInfo
import app.startup.AppHolder
import com.google.gson.Gson
import core.R

/**
 * The app's own settings, read once from res/raw/app_settings.json.
 */
object AppSettingsHolder {

    private class Settings(
        val appSettings: AppSettings,
        val currencyInfos: CurrencyInfos,
        val defaultLanguage: String,
        val defaultCurrency: String
    )

    /**
     * Runs on first access to the object, so AppHolder.application must already be set by then;
     * use closes the reader once Gson has parsed it.
     */
    private val settings = AppHolder.application.resources.openRawResource(R.raw.app_settings)
        .reader().use { Gson().fromJson(it, Settings::class.java) }

    @JvmField val appSettings: AppSettings = settings.appSettings
    @JvmField val currencyInfos: CurrencyInfos = settings.currencyInfos
    @JvmField val defaultLanguageLazy: Lazy<String> = lazy { settings.defaultLanguage }
    @JvmField val defaultCurrencyLazy: Lazy<String> = lazy { settings.defaultCurrency }
}

class AppSettings(val appIdentifier: String, val isSwitchDisabled: Boolean)

/**
 * The currencies and languages the app can show, in the settings file's order.
 */
class CurrencyInfos(
    private val currencies: Map<String, CurrencyInfo>,
    val languageMap: Map<String, Map<String, String>>
) {
    fun currencyMap(): Map<String, CurrencyInfo> = currencies
}
