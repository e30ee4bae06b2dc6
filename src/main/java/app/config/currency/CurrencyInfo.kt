/*
 * Holds a currency's display name, its symbol and its count of decimal places.
 */
package app.config.currency

class CurrencyInfo(val displayName: String, val symbol: String, val decimals: Int)
