/*
 * Reads and writes Info2Dto as JSON. fromJson collects the three string fields into locals by name
 * index and tracks in a bitmask whether message was seen. It then calls the primary constructor
 * when message was present, or else the defaults-aware constructor found by reflection. toJson
 * always writes all three names in a fixed order.
 */
package ch.tutti.api.models.accounts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Info2DtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Info2Dto>() {

    /**
     * The order here sets the indexes selectName returns: 0 for message, 1 for public_account_id,
     * 2 for token, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "public_account_id",
            "token")

    /**
     * One String adapter serves all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    @Volatile
    private var constructorRef: Constructor<Info2Dto>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Info2Dto").append(')')
    }

    override fun fromJson(reader: JsonReader): Info2Dto {
        var localMessage: String? = null
        var localPublicAccountId: String? = null
        var localToken: String? = null
        // Bit 0 set means message has not been read and still needs its default; -1 starts with
        // every bit set.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null in any field throws here, while a missing key is handled only
                    // after the loop.
                    localMessage = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("message", "message", reader)
                    // Clearing bit 0 records that message was read, turning -1 into 0xfffffffe.
                    mask = 0xfffffffe.toInt()
                }
                1 -> localPublicAccountId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("publicAccountId", "public_account_id", reader)
                2 -> {
                    localToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                            "token", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask equals 0xfffffffe only after message was read, so localMessage!! cannot fail on
        // this branch.
        return if (mask == 0xfffffffe.toInt()) {
            Info2Dto(
                message = localMessage!!,
                publicAccountId = localPublicAccountId ?: throw
                        Util.missingProperty("publicAccountId", "public_account_id", reader),
                token = localToken ?: throw Util.missingProperty("token", "token", reader)
            )
        } else {
            // This constructor takes the extra mask Int and marker. Bit 0 is still set, so
            // Info2Dto's empty-string default replaces the null message.
            val localConstructor: Constructor<Info2Dto> = this.constructorRef ?:
                    Info2Dto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A missing public_account_id or token throws missingProperty before any object is
            // created.
            localConstructor.newInstance(
                localMessage,
                localPublicAccountId ?: throw Util.missingProperty("publicAccountId",
                        "public_account_id", reader),
                localToken ?: throw Util.missingProperty("token", "token", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Info2Dto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("public_account_id")
        stringAdapter.toJson(writer, value_.publicAccountId)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
