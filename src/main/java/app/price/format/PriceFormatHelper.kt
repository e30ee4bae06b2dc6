/*
 * Keeps one process-wide PriceFormatHelper around the given LanguageSettings and builds
 * PriceFormat values from it. init must run before any other companion call, since getInstance
 * throws IllegalStateException otherwise, and calling init again replaces the settings. Prices are
 * shown either in the switch currency at its rate or in the base currency unconverted, and
 * extractPrice rewrites currency amounts found in free text.
 */
package app.price.format

import app.config.settings.LanguageSettings
import app.locale.getCurrencyRate
import app.locale.getSwitchCurrency
import java.math.BigDecimal

class PriceFormatHelper(private val config: LanguageSettings) {

    companion object {

        private var instance: PriceFormatHelper? = null

        @JvmStatic
        fun init(config: LanguageSettings) {
            instance = PriceFormatHelper(config)
        }

        fun getInstance(): PriceFormatHelper {
            val result = instance
            check(result != null) {
                "PriceFormatHelper is not init yet. Please invoke PriceFormatHelper.init()"
            }
            return result
        }

        fun getSymbol(): String {
            return CurrencyConfig(getSwitchCurrency(getInstance().config.switchCurrency)).symbol
        }

        @JvmStatic
        fun formatPrice(price: BigDecimal?): PriceFormat {
            return getInstance().config.run {
                PriceFormat(
                    CurrencyConfig(getSwitchCurrency(this.switchCurrency)),
                    price ?: BigDecimal.ZERO,
                    this.getCurrencyRate(this.switchCurrency)
                )
            }
        }

        @JvmStatic
        fun formatBasePrice(price: BigDecimal?): PriceFormat {
            return getInstance().config.run {
                PriceFormat(
                    CurrencyConfig(getSwitchCurrency(this.baseDefaultCurrency)),
                    price ?: BigDecimal.ZERO,
                    BigDecimal.ONE
                )
            }
        }

        @JvmStatic
        fun extractPrice(rawPrice: String?): String {
            if (rawPrice.isNullOrEmpty()) {
                return ""
            }
            // Group 2 holds the number with an optional leading space and must end in a digit, so
            // "NT$ 1,200." matches "NT$ 1,200" and the trailing dot is left in place. Any
            // exception returns an empty string.
            return try {
                // Reformat every NT$ / RM / HK$ price found in the text
                Regex("(NT\\$|RM|HK\\$)( ?[\\d,.]*[\\d])").replace(rawPrice, PriceParseFunction)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }
}
