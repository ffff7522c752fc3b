/*
 * Moshi @FromJson adapter mapping lowercase "card" and "invoice" to PaymentMethod; any other
 * string, including other casing, gives UNKNOWN.
 */
package ch.tutti.data.model.subscription

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class PaymentMethodAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): PaymentMethod = when (jsonReader.nextString()) {
        "card" -> PaymentMethod.CARD
        "invoice" -> PaymentMethod.INVOICE
        else -> PaymentMethod.UNKNOWN
    }
}
