package app.price.format

import app.config.currency.CurrencyInfo
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The symbol of a currency and the format of its amounts: grouped, in its decimals.
 */
class CurrencyConfig(currencyInfo: CurrencyInfo) {
    val symbol = currencyInfo.symbol
    /**
     * Locale.US symbols keep comma grouping and dot decimals whatever the device locale.
     */
    val numberFormat = DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).apply {
        minimumFractionDigits = currencyInfo.decimals
        maximumFractionDigits = currencyInfo.decimals
    }
}

/**
 * A price converted at the rate, with the currency's symbol in front when it is shown.
 */
class PriceFormat(private val config: CurrencyConfig, private val price: BigDecimal, private val rate: BigDecimal) {
    var showSymbol = false

    /**
     * Example: price 1000, rate 0.14, 2 decimals and symbol RM give RM140.00.
     */
    override fun toString() = (if (showSymbol) config.symbol else "") + config.numberFormat.format(price.multiply(rate))
}
