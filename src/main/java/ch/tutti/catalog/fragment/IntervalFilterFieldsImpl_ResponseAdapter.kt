/*
 * Converts the JSON of the IntervalFilterFields fragment and its nested objects to and from Kotlin
 * values. The top-level adapter reads its own keys until selectName returns an index not in its
 * when, then rewinds. It hands the whole object to the FilterDescriptionFields adapter, because
 * that fragment's fields sit in the same JSON object. IntervalType works the same way for inline
 * fragments: it reads __typename first, then rewinds once per matching possible type and parses
 * again. Each toJson writes its keys in RESPONSE_NAMES order and then writes any fragment fields
 * into the same open object, with no nested wrapper.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes

object IntervalFilterFieldsImpl_ResponseAdapter {
    /**
     * Adapter for the top-level fragment; nested objects are read through the IntervalType,
     * IntervalValue, MinField and MaxField adapters below.
     */
    object IntervalFilterFields : Adapter<ch.tutti.catalog.fragment.IntervalFilterFields> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ch.tutti.catalog.fragment.IntervalFilterFields {
            // Every local starts as null, so a key absent from the response stays null; the
            // required ones are enforced only when the result is built.
            var __typename: String? = null
            var intervalType: ch.tutti.catalog.fragment.IntervalFilterFields.IntervalType? = null
            var intervalValue: ch.tutti.catalog.fragment.IntervalFilterFields.IntervalValue? = null
            var step: Double? = null
            var unit: String? = null
            var minField: ch.tutti.catalog.fragment.IntervalFilterFields.MinField? = null
            var maxField: ch.tutti.catalog.fragment.IntervalFilterFields.MaxField? = null
            var filterDescriptionFields: FilterDescriptionFields? = null
            while (true) {
                // selectName returns the position of the key in RESPONSE_NAMES, so the branch
                // numbers must match that list's order.
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    // obj(true) passes true to obj, unlike the other fields; IntervalType.fromJson
                    // depends on this because it calls rewind up to twice on the same object.
                    1 -> intervalType = IntervalType.obj(true).fromJson(reader, customScalarAdapters)
                    2 -> intervalValue = IntervalValue.obj().nullable().fromJson(reader, customScalarAdapters)
                    3 -> step = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    4 -> unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> minField = MinField.obj().nullable().fromJson(reader, customScalarAdapters)
                    6 -> maxField = MaxField.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> {
                        // Rewinding returns to the first key, so the FilterDescriptionFields
                        // adapter sees every key, including those already consumed above; break
                        // follows because that adapter reads the rest of the object.
                        reader.rewind()
                        filterDescriptionFields = FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.fromJson(reader, customScalarAdapters)
                        break
                    }
                }
            }
            // The !! on __typename and intervalType throws NullPointerException if either key
            // never appeared; filterDescriptionFields is set on the else path, the only way out of
            // the loop.
            return ch.tutti.catalog.fragment.IntervalFilterFields(
              __typename = __typename!!,
              intervalType = intervalType!!,
              intervalValue = intervalValue,
              step = step,
              unit = unit,
              minField = minField,
              maxField = maxField,
              filterDescriptionFields = filterDescriptionFields!!
            )
        }

        /**
         * Writes keys in the same order that fromJson matches them, then lets the
         * FilterDescriptionFields adapter append its fields to this same object.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ch.tutti.catalog.fragment.IntervalFilterFields
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            writer.name("intervalType")
            IntervalType.obj(true).toJson(writer, customScalarAdapters, value.intervalType)
            writer.name("intervalValue")
            IntervalValue.obj().nullable().toJson(writer, customScalarAdapters,
                    value.intervalValue)
            writer.name("step")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.step)
            writer.name("unit")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
            writer.name("minField")
            MinField.obj().nullable().toJson(writer, customScalarAdapters,
                    value.minField)
            writer.name("maxField")
            MaxField.obj().nullable().toJson(writer, customScalarAdapters,
                    value.maxField)
            // No writer.name here: the fragment's adapter writes its own key names, so its fields
            // merge into the current object instead of nesting under a key.
            FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.toJson(writer, customScalarAdapters, value.filterDescriptionFields)
        }

        /**
         * Order fixes the indices used in fromJson, for example "step" is 3 and "maxField" is 6.
         */
        val RESPONSE_NAMES: List<String> = listOf("__typename", "intervalType",
                "intervalValue", "step", "unit", "minField", "maxField")
    }

    /**
     * Adapter for the polymorphic intervalType object, whose content depends on its __typename:
     * ListingIntervalTypeText or ListingIntervalTypeSlider.
     */
    object IntervalType : Adapter<ch.tutti.catalog.fragment.IntervalFilterFields.IntervalType> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ch.tutti.catalog.fragment.IntervalFilterFields.IntervalType {
            var __typename: String? = null
            var onListingIntervalTypeText: ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeText? = null
            var onListingIntervalTypeSlider: ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeSlider? =
                    null
            // Only __typename is named here, so the loop stops at the first other index that
            // selectName returns; any remaining keys are left for the inline-fragment adapters
            // after rewind.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Without __typename neither inline fragment can be chosen, so a missing value is an
            // error rather than a null field.
            if(__typename == null) {
                throw IllegalStateException("__typename was not found")
            }
            // possibleTypes(...).evaluate decides whether this object's __typename matches the
            // inline fragment; the result is a Boolean that decides whether the object is parsed
            // again as that fragment.
            if (possibleTypes("ListingIntervalTypeText").evaluate(customScalarAdapters.adapterContext.variables(),
                    __typename, customScalarAdapters.adapterContext, null)) {
                // Rewinds so the nested adapter reads from the first key, including __typename,
                // which was already consumed above.
                reader.rewind()
                onListingIntervalTypeText = OnListingIntervalTypeText.fromJson(reader,
                        customScalarAdapters)
            }
            // Checked independently of the text case, so each fragment field is filled only when
            // evaluate accepts this __typename and stays null otherwise.
            if (possibleTypes("ListingIntervalTypeSlider").evaluate(customScalarAdapters.adapterContext.variables(),
                    __typename, customScalarAdapters.adapterContext, null)) {
                reader.rewind()
                onListingIntervalTypeSlider = OnListingIntervalTypeSlider.fromJson(reader,
                        customScalarAdapters)
            }
            return ch.tutti.catalog.fragment.IntervalFilterFields.IntervalType(
                __typename, onListingIntervalTypeText, onListingIntervalTypeSlider)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ch.tutti.catalog.fragment.IntervalFilterFields.IntervalType
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // Only fragments present in the value are written, so a type that matched neither
            // fragment produces just __typename.
            if (value.onListingIntervalTypeText != null) {
                OnListingIntervalTypeText.toJson(writer, customScalarAdapters,
                        value.onListingIntervalTypeText)
            }
            if (value.onListingIntervalTypeSlider != null) {
                OnListingIntervalTypeSlider.toJson(writer, customScalarAdapters,
                        value.onListingIntervalTypeSlider)
            }
        }

        val RESPONSE_NAMES: List<String> = listOf("__typename")
    }

    /**
     * Both bounds are nullable, so an object with only "min" gives max = null.
     */
    object IntervalValue : Adapter<ch.tutti.catalog.fragment.IntervalFilterFields.IntervalValue> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ch.tutti.catalog.fragment.IntervalFilterFields.IntervalValue {
            var min: Double? = null
            var max: Double? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> min = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    1 -> max = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return ch.tutti.catalog.fragment.IntervalFilterFields.IntervalValue(
              min = min,
              max = max
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ch.tutti.catalog.fragment.IntervalFilterFields.IntervalValue
        ) {
            writer.name("min")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.min)
            writer.name("max")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.max)
        }

        val RESPONSE_NAMES: List<String> = listOf("min", "max")
    }

    /**
     * MinField and MaxField share one shape: an optional placeholder string, null when the key is
     * absent.
     */
    object MinField : Adapter<ch.tutti.catalog.fragment.IntervalFilterFields.MinField> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ch.tutti.catalog.fragment.IntervalFilterFields.MinField {
            var placeholder: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> placeholder = NullableStringAdapter.fromJson(reader,
                            customScalarAdapters)
                    else -> break
                }
            }
            return ch.tutti.catalog.fragment.IntervalFilterFields.MinField(
                placeholder = placeholder
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ch.tutti.catalog.fragment.IntervalFilterFields.MinField
        ) {
            writer.name("placeholder")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.placeholder)
        }

        val RESPONSE_NAMES: List<String> = listOf("placeholder")
    }

    /**
     * Same reading and writing as MinField, kept as a separate adapter because the target class
     * differs.
     */
    object MaxField : Adapter<ch.tutti.catalog.fragment.IntervalFilterFields.MaxField> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ch.tutti.catalog.fragment.IntervalFilterFields.MaxField {
            var placeholder: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> placeholder = NullableStringAdapter.fromJson(reader,
                            customScalarAdapters)
                    else -> break
                }
            }
            return ch.tutti.catalog.fragment.IntervalFilterFields.MaxField(
                placeholder = placeholder
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ch.tutti.catalog.fragment.IntervalFilterFields.MaxField
        ) {
            writer.name("placeholder")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.placeholder)
        }

        val RESPONSE_NAMES: List<String> = listOf("placeholder")
    }

    /**
     * Reads __typename, then rewinds and parses the same object again as IntervalTypeSliderFields;
     * that fragment's data class takes sliderStart and sliderEnd.
     */
    object OnListingIntervalTypeSlider : Adapter<ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeSlider> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeSlider {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Without the rewind the slider fragment adapter would start after the keys already
            // consumed by the loop.
            reader.rewind()
            val intervalTypeSliderFields =
                    IntervalTypeSliderFieldsImpl_ResponseAdapter.IntervalTypeSliderFields.fromJson(reader, customScalarAdapters)
            // The !! throws if __typename was not among the keys read before the loop ended.
            return ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeSlider(
                __typename = __typename!!,
                intervalTypeSliderFields = intervalTypeSliderFields
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeSlider
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // Writes the slider fragment's fields into the same object right after __typename.
            IntervalTypeSliderFieldsImpl_ResponseAdapter.IntervalTypeSliderFields.toJson(writer, customScalarAdapters, value.intervalTypeSliderFields)
        }

        val RESPONSE_NAMES: List<String> = listOf("__typename")
    }

    /**
     * Same pattern as OnListingIntervalTypeSlider, but it delegates to the IntervalTypeTextFields
     * fragment adapter.
     */
    object OnListingIntervalTypeText : Adapter<ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeText> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
            ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeText {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Rewinds so the text fragment adapter reads the whole object from the first key.
            reader.rewind()
            val intervalTypeTextFields =
                    IntervalTypeTextFieldsImpl_ResponseAdapter.IntervalTypeTextFields.fromJson(reader, customScalarAdapters)
            return ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeText(
                __typename = __typename!!,
                intervalTypeTextFields = intervalTypeTextFields
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: ch.tutti.catalog.fragment.IntervalFilterFields.OnListingIntervalTypeText
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // Writes the text fragment's fields into the same object after __typename.
            IntervalTypeTextFieldsImpl_ResponseAdapter.IntervalTypeTextFields.toJson(writer, customScalarAdapters, value.intervalTypeTextFields)
        }

        val RESPONSE_NAMES: List<String> = listOf("__typename")
    }
}
