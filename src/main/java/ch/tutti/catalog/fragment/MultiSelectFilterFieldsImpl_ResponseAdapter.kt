/*
 * Reads and writes MultiSelectFilterFields and its Option elements as JSON. Each fromJson first
 * reads its own keys in a selectName loop. It then rewinds the reader and hands the same object to
 * the embedded fragment adapter, which reads it from the first key. Each toJson writes its own
 * keys and then lets the fragment adapter add its keys to the same object. The Option adapter is
 * used only for the options field.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MultiSelectFilterFieldsImpl_ResponseAdapter {
  object MultiSelectFilterFields : Adapter<ch.tutti.catalog.fragment.MultiSelectFilterFields> {
    /**
     * Indices here match the when branches in fromJson; the embedded fragment's keys are read
     * separately, after rewind().
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "placeholder",
      "inline",
      "selectedOptions",
      "options",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.MultiSelectFilterFields {
      var __typename: String? = null
      var placeholder: String? = null
      var inline: Boolean? = null
      var selectedOptions: List<String?>? = null
      var options: List<ch.tutti.catalog.fragment.MultiSelectFilterFields.Option?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> placeholder = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> inline = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // Both the list and its elements may be null, for example a null field or ["a", null],
          // which matches List<String?>?.
          3 -> selectedOptions = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // obj(true) asks for each option object to be buffered, which the rewind() inside
          // Option.fromJson needs. The inner nullable() allows a null element and the outer one a
          // null list, so [null, {...}] gives a list holding null and one Option.
          4 -> options = Option.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The embedded fragment reads the same object again from the start
      reader.rewind()
      // The fragment result is required here, unlike the nullable fields read above.
      val filterDescriptionFields = FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.fromJson(reader, customScalarAdapters)
      // Only __typename is forced with !!, so a response without it throws NullPointerException;
      // the other four fields may stay null.
      return ch.tutti.catalog.fragment.MultiSelectFilterFields(
        __typename = __typename!!,
        placeholder = placeholder,
        inline = inline,
        selectedOptions = selectedOptions,
        options = options,
        filterDescriptionFields = filterDescriptionFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.MultiSelectFilterFields) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("placeholder")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.placeholder)
      writer.name("inline")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.inline)
      writer.name("selectedOptions")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.selectedOptions)
      writer.name("options")
      Option.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.options)
      // No writer.name() comes before this call, so the fragment's keys go into the same JSON
      // object as the keys above rather than under a nested key.
      FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.toJson(writer, customScalarAdapters, value.filterDescriptionFields)
    }
  }

  /**
   * Each option reads only __typename itself; everything else comes from the SelectOptionFields
   * fragment after the rewind.
   */
  object Option : Adapter<ch.tutti.catalog.fragment.MultiSelectFilterFields.Option> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.MultiSelectFilterFields.Option {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The embedded fragment reads the same object again from the start
      reader.rewind()
      val selectOptionFields = SelectOptionFieldsImpl_ResponseAdapter.SelectOptionFields.fromJson(reader, customScalarAdapters)
      return ch.tutti.catalog.fragment.MultiSelectFilterFields.Option(
        __typename = __typename!!,
        selectOptionFields = selectOptionFields
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.MultiSelectFilterFields.Option) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // As in the outer toJson, the fragment's keys go into this option's own object.
      SelectOptionFieldsImpl_ResponseAdapter.SelectOptionFields.toJson(writer, customScalarAdapters, value.selectOptionFields)
    }
  }
}
