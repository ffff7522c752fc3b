/*
 * Moshi adapter that reads an external platform JSON object into ExternalPlatform. Only the
 * platform id, label, url and icon url are read, and other keys are skipped. The icon is optional
 * and may be an explicit JSON null. Serialisation is not supported, because toJson always throws.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.model.ad.ExternalPlatform
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.data.model.ad.PlatformId
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

internal class ExternalPlatformAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): ExternalPlatform? {
        var platformId: PlatformId? = null
        var platformLabel: String? = null
        var platformIconUrl: ImageUrl? = null
        var url: ExternalUrl? = null

        with(reader) {
            beginObject()

            while (hasNext()) {
                when (nextName()) {
                    "platform_label" -> platformLabel = nextString()
                    "url" -> url = ExternalUrl(nextString())
                    "platform_id" -> platformId = PlatformId(nextString())
                    "platform_icon_url" ->
                        if (peek() == JsonReader.Token.NULL) {
                            // An explicit null must be consumed with nextNull, since nextString
                            // would throw. The icon then stays null.
                            nextNull<Any>()
                        } else {
                            platformIconUrl = ImageUrl(nextString())
                        }
                    else -> skipValue()
                }
            }

            endObject()
        }

        // Example: a label of "" yields null even when the id and url are set. The !! relies on
        // this check having excluded a null label.
        return if (platformId != null && platformLabel.isNotNullNorEmpty() && url != null) {
            ExternalPlatform(
                platformId,
                platformLabel!!,
                url,
                platformIconUrl
            )
        } else {
            null
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: ExternalPlatform) {
        throw UnsupportedOperationException()
    }
}
