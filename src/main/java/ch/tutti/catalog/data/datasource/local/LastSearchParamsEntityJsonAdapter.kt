/*
 * Converts a LastSearchParamsEntity to and from a JSON object with six named fields. Each value is
 * handed to a Moshi adapter that is built once, when the class is constructed. fromJson walks the
 * object's keys and matches each one against the options table by index, holding the values in
 * local variables. Only after the object is closed does it require searchToken, sortingMode and
 * sortingDirection to be present. toJson writes the same six names in the same fixed order and
 * throws instead of writing a null entity.
 */
package ch.tutti.catalog.data.datasource.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LastSearchParamsEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LastSearchParamsEntity>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson, from 0 for
     * searchToken to 5 for sortingDirection, so reordering this list means renumbering the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "searchToken",
        "query",
        "categoryId",
        "categoryName",
        "sortingMode",
        "sortingDirection",
    )
    /**
     * Used only for searchToken; a JSON null can still come back as null, which is why fromJson
     * checks the result explicitly.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "searchToken",
    )
    /**
     * Shared by query, categoryId and categoryName, the three fields that may be null or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "query",
    )
    private val sortingModeEntityAdapter: JsonAdapter<SortingModeEntity> = moshi.adapter(
        SortingModeEntity::class.java,
        setOf(),
        "sortingMode",
    )
    private val sortingDirectionEntityAdapter: JsonAdapter<SortingDirectionEntity> =
        moshi.adapter(
            SortingDirectionEntity::class.java,
            setOf(),
            "sortingDirection",
        )

    /**
     * The 44 is only the starting capacity of the builder and does not limit the text.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("LastSearchParamsEntity").append(')')
    }

    /**
     * Unknown keys are ignored. A required field that is explicitly null fails at once with
     * unexpectedNull. A required field that never appears fails with missingProperty after the
     * whole object is read. If a key repeats, the last value wins because each branch just
     * overwrites its local.
     */
    override fun fromJson(reader: JsonReader): LastSearchParamsEntity {
        var searchToken: String? = null
        var query: String? = null
        var categoryId: String? = null
        var categoryName: String? = null
        var sortingMode: SortingModeEntity? = null
        var sortingDirection: SortingDirectionEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes the unmatched key and its entire value, including nested objects or
                    // arrays, so the next hasNext and selectName start at the following key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    searchToken = stringAdapter.fromJson(reader)
                    if (searchToken == null) {
                        throw Util.unexpectedNull(
                            "searchToken",
                            "searchToken",
                            reader,
                        )
                    }
                }

                // For the three optional strings, a JSON null and a missing key both leave the
                // local at null.
                1 -> query = nullableStringAdapter.fromJson(reader)
                2 -> categoryId = nullableStringAdapter.fromJson(reader)
                3 -> categoryName = nullableStringAdapter.fromJson(reader)
                4 -> {
                    sortingMode = sortingModeEntityAdapter.fromJson(reader)
                    if (sortingMode == null) {
                        throw Util.unexpectedNull("sortingMode", "sortingMode", reader)
                    }
                }

                5 -> {
                    sortingDirection = sortingDirectionEntityAdapter.fromJson(reader)
                    if (sortingDirection == null) {
                        throw Util.unexpectedNull(
                            "sortingDirection",
                            "sortingDirection",
                            reader,
                        )
                    }
                }
            }
        }
        // The required-field checks run only after endObject, so a well-formed object with a
        // missing field fails with missingProperty rather than a structural error.
        reader.endObject()
        if (searchToken == null) {
            throw Util.missingProperty("searchToken", "searchToken", reader)
        }
        if (sortingMode == null) {
            throw Util.missingProperty("sortingMode", "sortingMode", reader)
        }
        if (sortingDirection == null) {
            throw Util.missingProperty("sortingDirection", "sortingDirection", reader)
        }
        return LastSearchParamsEntity(
            searchToken = searchToken,
            query = query,
            categoryId = categoryId,
            categoryName = categoryName,
            sortingMode = sortingMode,
            sortingDirection = sortingDirection,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LastSearchParamsEntity?) {
        if (value_ == null) {
            // Callers that must write a null entity need the nullSafe wrapper, which handles null
            // before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("searchToken")
        stringAdapter.toJson(writer, value_.searchToken)
        writer.name("query")
        nullableStringAdapter.toJson(writer, value_.query)
        writer.name("categoryId")
        nullableStringAdapter.toJson(writer, value_.categoryId)
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value_.categoryName)
        writer.name("sortingMode")
        sortingModeEntityAdapter.toJson(writer, value_.sortingMode)
        writer.name("sortingDirection")
        sortingDirectionEntityAdapter.toJson(writer, value_.sortingDirection)
        writer.endObject()
    }
}
