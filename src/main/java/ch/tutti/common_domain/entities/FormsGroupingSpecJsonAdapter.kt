/*
 * Reads and writes FormsGroupingSpec as a JSON object with the keys label, ids, is_push, group_id
 * and icon. Each value goes to a Moshi adapter that is obtained once, when this adapter is built.
 * fromJson accepts the keys in any order and fails when ids or group_id is null or absent. It also
 * tracks in a bit mask whether icon was seen. If icon was read, the plain constructor is called;
 * otherwise a reflective constructor that takes the mask is looked up once, cached in
 * constructorRef and used so that icon gets its default. toJson writes the same five names back in
 * fixed order.
 */
package ch.tutti.common_domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormsGroupingSpecJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FormsGroupingSpec>() {
    /**
     * selectName returns the index of the matched name in this list, so this order fixes the
     * branch numbers 0 to 4 in fromJson; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "label",
        "ids",
        "is_push",
        "group_id",
        "icon",
    )

    private val nullableFormsGroupingLabelLocalisationsAdapter:
            JsonAdapter<FormsGroupingLabelLocalisations?> =
        moshi.adapter(
            FormsGroupingLabelLocalisations::class.java,
            emptySet(), "labelLocalisations"
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            emptySet(), "ids"
        )

    /**
     * javaObjectType gives the boxed Boolean, so a JSON null can be read as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPush")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "groupId")

    private val nullableIconAdapter: JsonAdapter<FormsGroupingSpec.Icon?> =
        moshi.adapter(FormsGroupingSpec.Icon::class.java, emptySet(), "icon")

    @Volatile
    private var constructorRef: Constructor<FormsGroupingSpec>? = null

    /**
     * The capacity 39 is the exact length of the result: 21 characters of prefix, 17 of the class
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FormsGroupingSpec").append(')')
    }

    override fun fromJson(reader: JsonReader): FormsGroupingSpec {
        var labelLocalisations: FormsGroupingLabelLocalisations? = null
        var ids: List<String>? = null
        var isPush: Boolean? = null
        var groupId: String? = null
        var icon: FormsGroupingSpec.Icon? = null
        // All 32 bits start set, and only bit 4, which stands for icon, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> labelLocalisations =
                    nullableFormsGroupingLabelLocalisationsAdapter.fromJson(reader)

                1 -> {
                    ids = listOfStringAdapter.fromJson(reader)
                    if (ids == null) {
                        throw Util.unexpectedNull("ids", "ids", reader)
                    }
                }

                2 -> isPush = nullableBooleanAdapter.fromJson(reader)
                3 -> {
                    groupId = stringAdapter.fromJson(reader)
                    if (groupId == null) {
                        throw Util.unexpectedNull("groupId", "group_id", reader)
                    }
                }

                4 -> {
                    icon = nullableIconAdapter.fromJson(reader)
                    // 0xffffffef clears bit 4 (value 16), the fifth constructor parameter; a JSON
                    // null for icon still clears it, because only the key's presence counts.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when icon was present: -1 becomes -17 after icon is read. A missing ids or
        // group_id throws here rather than inside the loop.
        return if (mask0 == 0xffffffef.toInt()) {
            FormsGroupingSpec(
                labelLocalisations = labelLocalisations,
                ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
                isPush = isPush,
                groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
                icon = icon,
            )
        } else {
            // Reached when icon was absent, leaving mask0 at -1 so that bit 4 tells the
            // constructor to use icon's default; the lookup runs once and the result is reused.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<FormsGroupingSpec> = this.constructorRef ?:
            FormsGroupingSpec::class.java.getDeclaredConstructor(
                FormsGroupingLabelLocalisations::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                FormsGroupingSpec.Icon::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                labelLocalisations,
                ids ?: throw Util.missingProperty("ids", "ids", reader),
                isPush,
                groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
                icon,
                mask0,
                null,
            )
        }
    }

    /**
     * Null must be handled by wrapping this adapter with nullSafe; for a present value the names
     * follow the order of options, each followed by its field's adapter output.
     */
    override fun toJson(writer: JsonWriter, value_: FormsGroupingSpec?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullableFormsGroupingLabelLocalisationsAdapter.toJson(writer, value_.labelLocalisations)
        writer.name("ids")
        listOfStringAdapter.toJson(writer, value_.ids)
        writer.name("is_push")
        nullableBooleanAdapter.toJson(writer, value_.isPush)
        writer.name("group_id")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
