/*
 * Robolectric tests of how locales are applied, the switch language and currency lists, exchange
 * rates and price formatting. They write the same LanguageSettings preferences the app reads. The
 * last class has no Robolectric runner and checks that PriceFormatHelper throws
 * IllegalStateException when it is used before init.
 */
package app.price

import app.config.settings.LanguageSettings
import app.config.settings.LocaleSettings
import app.locale.applyLocale
import app.locale.getAvailableSwitchCurrencies
import app.locale.getAvailableSwitchLanguages
import app.locale.getCurrencyRate
import app.locale.getCurrentSwitchLangDisplayName
import app.locale.isSwitchCurrencySameAsBaseDefault
import app.price.format.PriceFormatHelper
import app.price.format.formatPriceText
import com.nineyi.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleAndPriceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val settings = LanguageSettings(app)

    @Test
    fun screensAreCreatedInTheSwitchLanguageOrTheCustomLocale() {
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        // With no custom locale set, the main screen is created in zh-TW.
        assertEquals(Locale("zh", "TW"), main.resources.configuration.locales[0])

        LocaleSettings(app).apply { customLanguage = "ja"; customCountry = "JP"; useCustomLocale = true }
        // Once useCustomLocale is on, applyLocale uses the stored language and country instead.
        assertEquals(Locale("ja", "JP"), applyLocale(app).resources.configuration.locales[0])
    }

    @Test
    fun switchListsKeepTheStoredOnesInSettingsOrderWithNamesAndRates() {
        settings.availableCurrencies = setOf("HKD", "TWD")
        settings.availableLanguages = setOf("en-US")
        settings.switchLanguage = "en-US"
        // The order follows the settings file, not the stored set: TWD comes before HKD, although
        // HKD was stored first.
        assertEquals(listOf("TWD", "HKD"), settings.getAvailableSwitchCurrencies().keys.toList())
        assertEquals(listOf("en-US"), settings.getAvailableSwitchLanguages().keys.toList())
        assertEquals("English", settings.getCurrentSwitchLangDisplayName())
        // With no rates stored, the rate for MYR comes back as one.
        assertEquals(BigDecimal.ONE, settings.getCurrencyRate("MYR"))

        settings.currencyRate = mapOf("TWD" to mapOf("MYR" to BigDecimal("0.14")))
        settings.preferredCurrency = "MYR"
        // The stored map is keyed first by base currency, then by target currency: TWD to MYR
        // gives 0.14.
        assertEquals(BigDecimal("0.14"), settings.getCurrencyRate("MYR"))
        // The switch currency now comes from preferredCurrency, MYR, which differs from the base
        // TWD.
        assertFalse(settings.isSwitchCurrencySameAsBaseDefault())
    }

    @Test
    fun pricesAreConvertedToTheSwitchCurrency() {
        // Before any currency is chosen, prices stay in the base currency at rate one: 1234 is
        // shown as NT$1,234, with no decimals.
        assertEquals("NT$1,234", PriceFormatHelper.formatPrice(BigDecimal(1234)).apply { showSymbol = true }.toString())

        settings.currencyRate = mapOf("TWD" to mapOf("MYR" to BigDecimal("0.14")))
        settings.preferredCurrency = "MYR"
        assertEquals("RM", PriceFormatHelper.getSymbol())
        // With zero points only the price is shown: 1000 × 0.14 = 140, written with MYR's two
        // decimals as RM140.00.
        assertEquals("RM140.00", formatPriceText(0, "%s points", BigDecimal(1000)))
        // formatBasePrice skips the conversion and stays in the base currency.
        assertEquals("NT$1,000", PriceFormatHelper.formatBasePrice(BigDecimal(1000)).apply { showSymbol = true }.toString())
        // The price found in the text is converted in place: 1234 × 0.14 = 172.76.
        assertEquals("Now RM172.76 only", PriceFormatHelper.extractPrice("Now NT$1,234 only"))
        assertEquals("", PriceFormatHelper.extractPrice(""))
        // A zero price leaves only the points text.
        assertEquals("100 points", formatPriceText(100, "%s points", BigDecimal.ZERO))
        // Points and price are both shown: the points are grouped as 12,345 and 99 × 0.14 = 13.86.
        assertEquals("12,345 points + RM13.86", formatPriceText(12345, "%s points", BigDecimal(99)))
    }
}

class PriceFormatHelperBeforeInitTest {

    @Test
    fun formattingBeforeInitThrows() {
        assertThrows(IllegalStateException::class.java) { PriceFormatHelper.formatPrice(BigDecimal.ONE) }
    }
}
