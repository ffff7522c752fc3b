/*
 * Converts a PendingTransactionDto to and from a JSON object with the keys new_amount and refno,
 * using an Int adapter and a String adapter that Moshi supplies once, in the constructor. fromJson
 * matches each key against a prebuilt options table and keeps the two values in nullable locals.
 * It builds the DTO only after the object is closed. toJson writes both keys in a fixed order.
 */
package ch.tutti.dtos.promote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PendingTransactionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PendingTransactionDto>() {
    /**
     * selectName returns the position of a key in this list, and the branches in fromJson are
     * keyed by it: 0 is new_amount and 1 is refno, so reordering the list swaps which local each
     * value lands in.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "new_amount",
            "refno",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "newAmount",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "refno",
        )

    override fun toString(): String {
        val builder: StringBuilder =
            StringBuilder(43).append("GeneratedJsonAdapter(").append("PendingTransactionDto").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): PendingTransactionDto {
        var newAmount: Int? = null
        var refno: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options give -1, and both the name and its whole value are
                    // skipped, so extra fields in the payload are ignored instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here at once. A key that never appears is caught
                    // only after endObject, by missingProperty.
                    newAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newAmount", "new_amount", reader)
                }

                1 -> {
                    refno = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refno", "refno", reader)
                }
            }
        }

        reader.endObject()

        // If a key occurs twice, the later value wins, because each branch simply overwrites its
        // local.
        val result: PendingTransactionDto =
            PendingTransactionDto(
                newAmount = newAmount ?: throw Util.missingProperty("newAmount", "new_amount", reader),
                refno = refno ?: throw Util.missingProperty("refno", "refno", reader),
            )

        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PendingTransactionDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("new_amount")
            intAdapter.toJson(writer, value_.newAmount)
            writer.name("refno")
            stringAdapter.toJson(writer, value_.refno)
            writer.endObject()
        }
    }
}
