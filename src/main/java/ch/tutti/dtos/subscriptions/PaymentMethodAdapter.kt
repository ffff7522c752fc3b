/*
 * A Moshi @FromJson hook that maps a payment-method string to PaymentMethod. Any string other than
 * card or invoice becomes UNKNOWN instead of failing.
 */
package ch.tutti.dtos.subscriptions

import ch.tutti.common_domain.entities.subscription.PaymentMethod
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class PaymentMethodAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): PaymentMethod {
        return when (jsonReader.nextString()) {
            "card" -> PaymentMethod.CARD
            "invoice" -> PaymentMethod.INVOICE
            else -> PaymentMethod.UNKNOWN
        }
    }
}
