/*
 * Converts between JSON and ConversationSubjectDTO. fromJson collects keys in any order into
 * nullable locals and ignores unknown keys. It then requires id, subject and active, and leaves
 * price, language and thumbnailName null when they are absent or null. toJson writes all six keys
 * in the order of the options list.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConversationSubjectDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConversationSubjectDTO>() {
    /**
     * Positions here are the indices selectName returns, matched by the when branches in fromJson,
     * so the two must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "subject", "active", "price", "language",
            "thumbnailName"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Adapter for the primitive boolean; it serves only active, whose missing or null value is
     * rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "active")

    /**
     * A separate String? adapter lets price, language and thumbnailName accept JSON null, while
     * stringAdapter is kept for the required fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "price")

    override fun toString(): String = "GeneratedJsonAdapter(${"ConversationSubjectDTO"})"

    override fun fromJson(reader: JsonReader): ConversationSubjectDTO {
        reader.beginObject()

        var id: String? = null
        var subject: String? = null
        // Boxed Boolean so that null can mean the key was not seen, which a primitive false could
        // not signal.
        var active: Boolean? = null
        var price: String? = null
        var language: String? = null
        var thumbnailName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader
                        )
                }

                1 -> {
                    subject =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "subject",
                            "subject",
                            reader
                        )
                }

                // Example: "active": true stores true, "active": null fails here rather than
                // reaching missingProperty, and an input with no "active" key fails only after the
                // loop.
                2 -> {
                    active =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "active",
                            "active",
                            reader
                        )
                }

                3 -> {
                    price = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    language = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    thumbnailName = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked only after endObject has consumed the whole object, so
        // {"id":"x","subject":"s"} throws missingProperty for active.
        return ConversationSubjectDTO(
            id ?: throw Util.missingProperty("id", "id", reader),
            subject ?: throw Util.missingProperty("subject", "subject", reader),
            active ?: throw Util.missingProperty("active", "active", reader),
            price,
            language,
            thumbnailName,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ConversationSubjectDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("active")
        // The optional fields below are named even when null; the writer decides whether those
        // null values are emitted.
        booleanAdapter.toJson(writer, value_.active)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value_.price)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("thumbnailName")
        nullableStringAdapter.toJson(writer, value_.thumbnailName)

        writer.endObject()
    }
}
