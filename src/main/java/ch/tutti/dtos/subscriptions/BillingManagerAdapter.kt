/*
 * A Moshi converter that maps the strings ios, android and chargebee to BillingManager values and
 * treats any other string as UNKNOWN.
 */
package ch.tutti.dtos.subscriptions

import ch.tutti.common_domain.entities.subscription.BillingManager
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class BillingManagerAdapter {
  @FromJson
  fun fromJson(jsonReader: JsonReader): BillingManager {
    return when (jsonReader.nextString()) {
      "ios" -> BillingManager.ITUNES
      "android" -> BillingManager.GOOGLE_PLAY
      "chargebee" -> BillingManager.CHARGEBEE
      else -> BillingManager.UNKNOWN
    }
  }
}
