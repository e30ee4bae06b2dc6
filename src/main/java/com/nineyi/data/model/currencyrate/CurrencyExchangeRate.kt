package com.nineyi.data.model.currencyrate

import java.math.BigDecimal

/**
 * Exchange rates from one base currency, as the shop API sends them.
 */
data class CurrencyExchangeRate(
    val currency: String,
    val date: String?,
    val rates: Map<String, BigDecimal>
)
