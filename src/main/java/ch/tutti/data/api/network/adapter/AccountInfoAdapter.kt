/*
 * Moshi adapter that reads an account JSON object into AccountInfo. It keeps only the logo and the
 * two subscription keys and skips every other key. Serialisation is not supported, because toJson
 * always throws.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.listing.legacy.AccountInfo
import ch.tutti.common_domain.entities.listing.legacy.BadgeId
import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.common_domain.entities.listing.legacy.SubscriptionInfo
import ch.tutti.common_domain.entities.listing.legacy.SubscriptionType
import ch.tutti.core.extensions.isNotNullNorEmpty
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

internal class AccountInfoAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): AccountInfo? {
        var logo: ImageUrl? = null
        var subscriptionClass: String? = null
        var subscriptionBadgeId: String? = null

        with(reader) {
            beginObject()

            // Keys may arrive in any order, and a repeated key overwrites the earlier value.
            while (hasNext()) {
                when (nextName()) {
                    "subscription_class" -> subscriptionClass = nextString()
                    "subscription_badge_id" -> subscriptionBadgeId = nextString()
                    "logo" -> logo = ImageUrl(nextString())
                    else -> skipValue()
                }
            }

            endObject()
        }

        // Subscription info is only present when both class and badge id are given
        var subscriptionInfo: SubscriptionInfo? = null
        // Example: class "premium" with an empty badge id leaves subscriptionInfo null, but
        // AccountInfo is still returned with its logo. The !! calls rely on this check having
        // excluded null.
        if (subscriptionClass.isNotNullNorEmpty() && subscriptionBadgeId.isNotNullNorEmpty()) {
            subscriptionInfo = SubscriptionInfo(
                SubscriptionType(subscriptionClass!!),
                BadgeId(subscriptionBadgeId!!)
            )
        }

        return AccountInfo(logo, subscriptionInfo)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: AccountInfo) {
        throw UnsupportedOperationException()
    }
}
