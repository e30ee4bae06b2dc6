/*
 * Turns one regex match into a switch-currency price with its symbol, parsing group 2 after
 * dropping commas.
 */
package app.price.format

internal object PriceParseFunction : (MatchResult) -> String {
    override fun invoke(result: MatchResult): String {
        val price = result.groupValues[2].replace(",", "").toDouble()

        return PriceFormatHelper.formatPrice(price.toBigDecimal()).run {
            showSymbol = true
            toString()
        }
    }
}
