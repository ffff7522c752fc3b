/*
 * Converts a plan's feature-set JSON object to and from FeaturesDto with Moshi. Reading matches
 * each key against a fixed name table, and writing puts every field back under the same keys.
 * Values go through four delegate adapters, which are fetched from the Moshi instance when this
 * adapter is built. The key table and the toJson calls follow the same order. Seven of the eight
 * fields are required and must not be null, while the listing-URL flag may be absent or null, and
 * unknown keys are skipped.
 */
package ch.tutti.dtos.subscriptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeaturesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeaturesDto>() {

    /**
     * selectName returns a key's position in this table, so the order here must match the when
     * branches in fromJson. The JSON key is includesListingUrl while the Kotlin property is
     * includesListingsUrl.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "badge",
            "freeBumpsPerMonth",
            "includesLogo",
            "includesUrl",
            "includesListingUrl",
            "maxImages",
            "maxImmoAds",
            "noAdvertisements"
        )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "badge")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet<Annotation>(), "freeBumpsPerMonth")

    /**
     * The last argument only labels the field in error messages. This same delegate also serves
     * includesUrl and noAdvertisements.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet<Annotation>(), "includesLogo")

    /**
     * Requested for the boxed Boolean type so that a JSON null comes back as null instead of being
     * rejected as it would be by booleanAdapter.
     */
    private val nullableBooleanAdapter =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "includesListingsUrl")

    override fun toString(): String {
        // 33 is the exact length of GeneratedJsonAdapter(FeaturesDto): 21 + 11 + 1 characters.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("FeaturesDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): FeaturesDto {
        // Each local starts as null, meaning not seen yet. After the loop, any required field
        // still null becomes a missingProperty error. A key that appears twice keeps its last
        // value.
        var badge: String? = null
        var freeBumpsPerMonth: Int? = null
        var includesLogo: Boolean? = null
        var includesListingsUrl: Boolean? = null
        var includesUrl: Boolean? = null
        var maxImages: Int? = null
        var maxImmoAds: Int? = null
        var noAdvertisements: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here at once with
                    // unexpectedNull, naming the key, before the later missing-property check is
                    // reached.
                    badge = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "badge",
                        "badge", reader
                    )
                }

                1 -> {
                    freeBumpsPerMonth = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "freeBumpsPerMonth",
                            "freeBumpsPerMonth", reader
                        )
                }

                2 -> {
                    includesLogo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "includesLogo",
                        "includesLogo", reader
                    )
                }

                3 -> {
                    includesUrl = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "includesUrl",
                        "includesUrl", reader
                    )
                }

                4 -> {
                    // No null check here, because this is the only optional field. A JSON null and
                    // an absent key both leave includesListingsUrl null.
                    includesListingsUrl = nullableBooleanAdapter.fromJson(reader)
                }

                5 -> {
                    maxImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxImages",
                        "maxImages", reader
                    )
                }

                6 -> {
                    maxImmoAds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxImmoAds",
                        "maxImmoAds", reader
                    )
                }

                7 -> {
                    noAdvertisements =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "noAdvertisements",
                            "noAdvertisements", reader
                        )
                }

                -1 -> {
                    // Index -1 means the key is not in options. Both the name and its whole value,
                    // including any nested object or array, must be consumed so the next hasNext
                    // sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in this order, so when several keys are missing the error names
        // badge first, then freeBumpsPerMonth, and so on down the list.
        return FeaturesDto(
            badge = badge ?: throw Util.missingProperty("badge", "badge", reader),
            freeBumpsPerMonth = freeBumpsPerMonth ?: throw Util.missingProperty(
                "freeBumpsPerMonth",
                "freeBumpsPerMonth", reader
            ),
            includesLogo = includesLogo ?: throw Util.missingProperty(
                "includesLogo",
                "includesLogo", reader
            ),
            includesListingsUrl = includesListingsUrl,
            includesUrl = includesUrl ?: throw Util.missingProperty(
                "includesUrl",
                "includesUrl", reader
            ),
            maxImages = maxImages ?: throw Util.missingProperty("maxImages", "maxImages", reader),
            maxImmoAds = maxImmoAds ?: throw Util.missingProperty(
                "maxImmoAds",
                "maxImmoAds", reader
            ),
            noAdvertisements = noAdvertisements ?: throw Util.missingProperty(
                "noAdvertisements",
                "noAdvertisements", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeaturesDto?) {
        // Null is refused here instead of being written as JSON null, so callers that need
        // nullable output must wrap this adapter.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("badge")
        stringAdapter.toJson(writer, value_.badge)
        writer.name("freeBumpsPerMonth")
        intAdapter.toJson(writer, value_.freeBumpsPerMonth)
        writer.name("includesLogo")
        booleanAdapter.toJson(writer, value_.includesLogo)
        writer.name("includesUrl")
        booleanAdapter.toJson(writer, value_.includesUrl)
        // Written under the same key the reader looks for, so a round trip keeps the value. A null
        // value goes through the nullable delegate instead of failing.
        writer.name("includesListingUrl")
        nullableBooleanAdapter.toJson(writer, value_.includesListingsUrl)
        writer.name("maxImages")
        intAdapter.toJson(writer, value_.maxImages)
        writer.name("maxImmoAds")
        intAdapter.toJson(writer, value_.maxImmoAds)
        writer.name("noAdvertisements")
        booleanAdapter.toJson(writer, value_.noAdvertisements)
        writer.endObject()
    }
}
