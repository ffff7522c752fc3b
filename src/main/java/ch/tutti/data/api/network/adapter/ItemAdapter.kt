/*
 * Builds a domain Item from one listing JSON object read field by field through Moshi's streaming
 * reader. Nested values such as type, language, category, location, account info, parameters and
 * external platforms go to delegate adapters supplied by Moshi, and the raw price string goes to a
 * PriceAdapter obtained from Koin. Unknown keys are skipped. After the object is closed, required
 * fields are checked, a SimpleItem is assembled, and it is wrapped in an AggregatedItem when
 * external platforms were found. Writing an Item back to JSON is not supported.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.listing.legacy.AccountInfo
import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.listing.legacy.ItemSource
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.listing.legacy.PublicAccountId
import ch.tutti.common_domain.entities.listing.legacy.SimpleItem
import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import ch.tutti.common_domain.entities.listing.legacy.UserAlias
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalPlatform

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ItemAdapter : KoinComponent {

    /**
     * Resolved lazily by Koin when first used, so Koin must be able to provide a PriceAdapter by
     * the time an item containing "price" is parsed.
     */
    private val priceAdapter by inject<PriceAdapter>()

    /**
     * Moshi supplies each delegate adapter from the same Moshi instance by matching its parameter
     * type, so each nested type needs its own registered or generated adapter.
     */
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        delegateType: JsonAdapter<AdType>,
        delegateLanguage: JsonAdapter<Language>,
        delegateCategory: JsonAdapter<CategoryData>,
        delegateLocation: JsonAdapter<LocationData>,
        delegateAccountInfo: JsonAdapter<AccountInfo>,
        delegateParameter: JsonAdapter<AdParameter>,
        delegateExternalPlatform: JsonAdapter<ExternalPlatform>,
    ): Item? {
        // A key missing from the JSON leaves its variable at this starting value: null for
        // required and optional references, empty text for subject and body, empty lists, and
        // false for the flags.
        var id: ItemId? = null
        var subject = ""
        var body = ""
        var type: AdType? = null
        var timestamp: Timestamp? = null
        var thumbName: ImageUrl? = null
        var publicAccountId: PublicAccountId? = null
        var imageNames: MutableList<ImageUrl> = mutableListOf()
        var price: Price? = null
        var language: Language? = null
        var locationData: LocationData? = null
        var userAlias: UserAlias? = null
        var categoryData: CategoryData? = null
        var source: ItemSource? = null
        var companyAd: Boolean = false

        var parameters: MutableList<AdParameter> = mutableListOf()
        // Starts as EMPTY, but an "account_info" key replaces it with whatever the delegate
        // returns.
        var accountInfo: AccountInfo? = AccountInfo.EMPTY
        var highlight: Boolean = false
        val platforms = mutableListOf<ExternalPlatform>()

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // If a key repeats, a scalar field keeps its last value, while the array fields
            // append, so repeated "image_names" entries accumulate in one list.
            when (jsonReader.nextName() ?: "") {
                "id" -> id = ItemId(jsonReader.nextString())
                "type" -> type = delegateType.fromJson(jsonReader)
                // The API delivers seconds, the timestamp holds milliseconds
                "epoch_time" -> timestamp = Timestamp(jsonReader.nextLong().times(1000))
                "language" -> language = delegateLanguage.fromJson(jsonReader)
                "thumb_name" -> thumbName = ImageUrl(jsonReader.nextString())
                "public_account_id" -> publicAccountId = PublicAccountId(jsonReader.nextString())
                "subject" -> subject = jsonReader.nextString()
                "body" -> body = jsonReader.nextString()
                "image_names" -> {
                    jsonReader.beginArray()
                    while (jsonReader.hasNext()) {
                        // Image names keep the order in which they appear in the JSON array.
                        imageNames.add(ImageUrl(jsonReader.nextString()))
                    }
                    jsonReader.endArray()
                }

                "price" -> price = priceAdapter.extract(jsonReader.nextString())
                "category_info" -> categoryData = delegateCategory.fromJson(jsonReader)
                "location_info" -> locationData = delegateLocation.fromJson(jsonReader)
                "user_alias" -> userAlias = UserAlias(jsonReader.nextString())
                "source" -> source = ItemSource(jsonReader.nextString())
                "company_ad" -> companyAd = jsonReader.nextBoolean()
                "highlight" -> highlight = jsonReader.nextBoolean()
                "parameters" -> {
                    jsonReader.beginArray()
                    while (jsonReader.hasNext()) {
                        // Entries for which the delegate returns null are dropped, so the list
                        // holds only parsed parameters.
                        delegateParameter.fromJson(jsonReader)?.let { parameters.add(it) }
                    }
                    jsonReader.endArray()
                }

                "account_info" -> accountInfo = delegateAccountInfo.fromJson(jsonReader)

                "external_info" -> {
                    jsonReader.beginArray()
                    while (jsonReader.hasNext()) {
                        delegateExternalPlatform.fromJson(jsonReader)?.let { platforms.add(it) }
                    }
                    jsonReader.endArray()
                }

                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()

        // A failure throws IllegalStateException out of fromJson after the whole object has been
        // consumed; timestamp, price, thumbnail, account id and source may stay null.
        check(
            id != null
                    && type != null
                    && language != null
                    && locationData != null
                    && categoryData != null
                    && userAlias != null
        ) { "One of the required parameters was absent." }

        // isPrivate is the inverse of "company_ad", so an object without that key yields a private
        // item.
        val item = SimpleItem(
            id = id,
            price = price,
            subject = subject ?: "",
            body = body ?: "",
            images = imageNames ?: emptyList(),
            category = categoryData,
            timestamp = timestamp,
            thumbnailUrl = thumbName,
            publicAccountId = publicAccountId,
            parameters = parameters ?: emptyList(),
            language = language,
            type = type,
            location = locationData,
            isHighlighted = highlight,
            accountInfo = accountInfo,
            userAlias = userAlias,
            itemSource = source,
            isPrivate = !companyAd,
        )

        // Only a non-empty "external_info" array produces an AggregatedItem; an empty or absent
        // array returns the plain SimpleItem.
        return if (platforms.isNotEmpty()) {
            AggregatedItem(
                item = item,
                externalPlatforms = platforms,
            )
        } else {
            item
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, state: Item) {
        // Any attempt to serialize an Item through this adapter fails at runtime.
        throw UnsupportedOperationException("Cannot serialize generic state")
    }
}
