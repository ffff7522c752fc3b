/*
 * Reads and writes FormsGroupingSpecs as a JSON object with two optional lists,
 * edit_profile_grouping and ad_insertion_grouping, and one list adapter handles both. fromJson
 * clears one mask bit for each key it meets. When both keys were seen, the constructor is called
 * directly. Otherwise a reflective defaults constructor is looked up once, cached in
 * constructorRef and passed the mask, so each absent list falls back to its declared null default.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormsGroupingSpecsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FormsGroupingSpecs>() {
    /**
     * Indexes 0 and 1 from selectName map to bits 0 and 1 of mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "edit_profile_grouping",
        "ad_insertion_grouping",
    )

    private val nullableListOfFormsGroupingSpecAdapter: JsonAdapter<List<FormsGroupingSpec>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                FormsGroupingSpec::class.java
            ),
            emptySet(), "editProfileInfoSpecs"
        )

    @Volatile
    private var constructorRef: Constructor<FormsGroupingSpecs>? = null

    /**
     * 40 is the exact length: 21 characters of prefix, 18 of the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FormsGroupingSpecs").append(')')
    }

    override fun fromJson(reader: JsonReader): FormsGroupingSpecs {
        var editProfileInfoSpecs: List<FormsGroupingSpec>? = null
        var adInsertionInfoSpecs: List<FormsGroupingSpec>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    editProfileInfoSpecs = nullableListOfFormsGroupingSpecAdapter.fromJson(reader)
                    // Clears bit 0 even when the value is JSON null, since only the key's presence
                    // decides whether the default is used.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    adInsertionInfoSpecs = nullableListOfFormsGroupingSpecAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -4, with both low bits cleared. If only edit_profile_grouping is present,
        // the mask is 0xfffffffe, so the else branch runs and bit 1 makes adInsertionInfoSpecs
        // take its default null.
        return if (mask0 == 0xfffffffc.toInt()) {
            FormsGroupingSpecs(
                editProfileInfoSpecs = editProfileInfoSpecs,
                adInsertionInfoSpecs = adInsertionInfoSpecs,
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<FormsGroupingSpecs> = this.constructorRef ?:
            FormsGroupingSpecs::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that tells this constructor apart from
            // the primary one.
            localConstructor.newInstance(
                editProfileInfoSpecs,
                adInsertionInfoSpecs,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FormsGroupingSpecs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("edit_profile_grouping")
        nullableListOfFormsGroupingSpecAdapter.toJson(writer, value_.editProfileInfoSpecs)
        writer.name("ad_insertion_grouping")
        nullableListOfFormsGroupingSpecAdapter.toJson(writer, value_.adInsertionInfoSpecs)
        writer.endObject()
    }
}
