/*
 * Pairs a plan's monthly and yearly price, each as an Int.
 */
package ch.tutti.data.model.subscription

import java.io.Serializable

data class Price(
    val monthly: Int,
    val yearly: Int,
) : Serializable
