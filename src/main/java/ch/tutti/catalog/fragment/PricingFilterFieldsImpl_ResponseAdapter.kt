/*
 * Reads and writes the JSON for PricingFilterFields. The top adapter reads __typename and three
 * optional nested objects by key, passing each nested object to PricingValue, MinField or MaxField
 * wrapped in obj() and nullable(). It then rewinds the reader so the description fragment adapter
 * can parse its own fields from the same object. toJson mirrors this: it writes the keys in list
 * order, then lets the fragment adapter add its fields to the same object rather than under a key
 * of its own.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PricingFilterFieldsImpl_ResponseAdapter {
  object PricingFilterFields : Adapter<ch.tutti.catalog.fragment.PricingFilterFields> {
    /**
     * The indices of this list are tied to the when branches below, so reordering one without the
     * other puts values in the wrong variables. filterDescriptionFields has no entry because it is
     * not a key of its own.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "pricingValue",
      "minField",
      "maxField"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PricingFilterFields {
      var __typename: String? = null
      var pricingValue: ch.tutti.catalog.fragment.PricingFilterFields.PricingValue? = null
      var minField: ch.tutti.catalog.fragment.PricingFilterFields.MinField? = null
      var maxField: ch.tutti.catalog.fragment.PricingFilterFields.MaxField? = null
      // Each pass consumes one key's value. The loop stops at the first selectName result outside
      // 0..3.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // obj() reads the nested JSON object with the PricingValue adapter, and nullable() turns
          // a JSON null into null instead of failing.
          1 -> pricingValue = PricingValue.obj().nullable().fromJson(reader, customScalarAdapters)
          2 -> minField = MinField.obj().nullable().fromJson(reader, customScalarAdapters)
          3 -> maxField = MaxField.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The fragment's description fields are read from the same object again
      reader.rewind()
      // The rewind must come before this call, because the loop above has already moved past this
      // object's keys.
      val filterDescriptionFields =
          FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.fromJson(reader,
          customScalarAdapters)

      // __typename!! throws if that key was missing, while the three nested values may stay null.
      return ch.tutti.catalog.fragment.PricingFilterFields(
        __typename = __typename!!,
        pricingValue = pricingValue,
        minField = minField,
        maxField = maxField,
        filterDescriptionFields = filterDescriptionFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PricingFilterFields,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      writer.name("pricingValue")
      PricingValue.obj().nullable().toJson(writer, customScalarAdapters, value.pricingValue)

      writer.name("minField")
      MinField.obj().nullable().toJson(writer, customScalarAdapters, value.minField)

      writer.name("maxField")
      MaxField.obj().nullable().toJson(writer, customScalarAdapters, value.maxField)

      // No name is written first, so the fragment's keys land in the same object as the keys
      // above, which matches how fromJson reads them.
      FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.toJson(writer,
          customScalarAdapters, value.filterDescriptionFields)
    }
  }

  /**
   * Reads the price range object, where every value is optional. For example, an object holding
   * only min 10.0 gives PricingValue(min = 10.0, max = null, freeOnly = null).
   */
  object PricingValue : Adapter<ch.tutti.catalog.fragment.PricingFilterFields.PricingValue> {
    val RESPONSE_NAMES: List<String> = listOf(
      "min",
      "max",
      "freeOnly"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PricingFilterFields.PricingValue {
      var min: Double? = null
      var max: Double? = null
      var freeOnly: Boolean? = null
      // The loop stops at the first selectName result outside 0..2. Until then, a repeated key
      // overwrites its variable, so the last value wins.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> min = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> max = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          2 -> freeOnly = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.PricingFilterFields.PricingValue(
        min = min,
        max = max,
        freeOnly = freeOnly
      )
    }

    /**
     * The three keys are written in order with no beginObject or endObject call, because the obj()
     * wrapper in the parent adapter encloses them.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PricingFilterFields.PricingValue,
    ) {
      writer.name("min")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.min)

      writer.name("max")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.max)

      writer.name("freeOnly")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.freeOnly)
    }
  }

  /**
   * Parses the min input's object. placeholder is its only key, and it stays null when absent.
   */
  object MinField : Adapter<ch.tutti.catalog.fragment.PricingFilterFields.MinField> {
    val RESPONSE_NAMES: List<String> = listOf(
      "placeholder"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PricingFilterFields.MinField {
      var placeholder: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> placeholder = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.PricingFilterFields.MinField(
        placeholder = placeholder
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PricingFilterFields.MinField,
    ) {
      writer.name("placeholder")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.placeholder)
    }
  }

  /**
   * Has the same shape as MinField but builds MaxField, since each adapter targets a different
   * nested class of PricingFilterFields.
   */
  object MaxField : Adapter<ch.tutti.catalog.fragment.PricingFilterFields.MaxField> {
    val RESPONSE_NAMES: List<String> = listOf(
      "placeholder"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PricingFilterFields.MaxField {
      var placeholder: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> placeholder = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.PricingFilterFields.MaxField(
        placeholder = placeholder
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PricingFilterFields.MaxField,
    ) {
      writer.name("placeholder")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.placeholder)
    }
  }
}
