/*
 * Holds an impression's price, its currency code and the precision of that price.
 */
package com.taltator.addapptr

data class AATKitNetworkImpression(
    val price: Double,
    val currencyCode: String,
    val precisionType: ImpressionPricePrecisionType
)
