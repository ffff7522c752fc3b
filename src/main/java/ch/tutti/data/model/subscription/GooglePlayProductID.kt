/*
 * Serializable monthly and yearly ID pair; allPlans always returns both, monthly first, even when
 * blank.
 */
package ch.tutti.data.model.subscription

import java.io.Serializable

data class GooglePlayProductID(
    val monthly: String = "",
    val yearly: String = "",
) : Serializable {
    val allPlans: List<String>
        get() = listOf(monthly, yearly)
}
