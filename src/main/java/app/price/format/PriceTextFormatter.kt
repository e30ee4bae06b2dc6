/*
 * Builds price text in three cases. When point is 0 it shows the price alone, and when price is
 * zero it shows the point text alone. In every other case it shows both.
 */
package app.price.format

import java.math.BigDecimal
import java.text.DecimalFormat

fun formatPriceText(point: Int, pointText: String, price: BigDecimal): String {
    return if (point == 0) {
        PriceFormatHelper.formatPrice(price).run {
            this.showSymbol = true
            toString()
        }
    } else {
        when {
            price.compareTo(BigDecimal.ZERO) == 0 -> {
                String.format(pointText, point)
            }
            else -> {
                // Points are grouped only here, e.g. 1500 with "%s pts" gives "1,500 pts + "
                // followed by the price.
                val count = DecimalFormat("#,###").format(point)
                "${String.format(pointText, count)} + " + PriceFormatHelper.formatPrice(price).run {
                    this.showSymbol = true
                    toString()
                }
            }
        }
    }
}
