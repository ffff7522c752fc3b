/*
 * Pairs a monthly and a yearly store product ID, both empty by default; getAllPlans returns them
 * monthly first, including empty ones.
 */
package ch.tutti.common_domain.entities.subscription

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GooglePlayProductID(
    val monthly: String = "",
    val yearly: String = "",
) : Serializable {
    fun getAllPlans(): List<String> = listOf(monthly, yearly)
}
