/*
 * Converts the single-select filter fragment and its options between JSON and model objects. Each
 * fromJson first walks the object and keeps only its own listed keys, then rewinds the reader and
 * hands the same object to a nested fragment adapter. The reader must therefore be replayable,
 * which for options is arranged here by wrapping Option in obj(true). Each toJson writes its own
 * fields and then lets the fragment adapter write into the same open object, leaving the
 * surrounding braces to the caller.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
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

@StabilityInferred(parameters = 1)
public object SingleSelectFilterFieldsImpl_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object Option : Adapter<ch.tutti.catalog.fragment.SingleSelectFilterFields.Option> {
    /**
     * Only __typename is matched here; selectName skips the other keys, and the fragment adapter
     * reads them after the rewind.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.SingleSelectFilterFields.Option {
      var __typename: String? = null
      // selectName returns the index of the next key found in RESPONSE_NAMES, skipping unlisted
      // ones, and -1 once the object has no more keys, which falls into else and ends the loop.
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      // Without the rewind just above, the fragment adapter would start past the last key and find
      // none of its fields.
      val selectOptionFields = SelectOptionFieldsImpl_ResponseAdapter.SelectOptionFields.fromJson(reader, customScalarAdapters)
      // The __typename!! throws if the key was absent, so an option without __typename fails here
      // instead of being built half-filled.
      return ch.tutti.catalog.fragment.SingleSelectFilterFields.Option(
        __typename = __typename!!,
        selectOptionFields = selectOptionFields
      )
    }

    /**
     * Writes only names and values, with no beginObject or endObject, so the caller (for example
     * the obj wrapper) must already have opened the object; the fragment's fields follow
     * __typename inside it.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.SingleSelectFilterFields.Option,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      SelectOptionFieldsImpl_ResponseAdapter.SelectOptionFields.toJson(writer, customScalarAdapters, value.selectOptionFields)
    }
  }

  @StabilityInferred(parameters = 0)
  public object SingleSelectFilterFields : Adapter<ch.tutti.catalog.fragment.SingleSelectFilterFields> {
    /**
     * Positions 0 to 4 in this list must match the branches of the when below; reordering one
     * without the other would store values in the wrong variables.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename", "placeholder", "inline",
        "selectedOption", "options")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.SingleSelectFilterFields {
      var __typename: String? = null
      // placeholder, inline and selectedOption stay null both when their key is missing and when
      // its value is JSON null.
      var placeholder: String? = null
      var inline: Boolean? = null
      var selectedOption: String? = null
      var options: List<ch.tutti.catalog.fragment.SingleSelectFilterFields.Option?>? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> placeholder = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> inline = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          3 -> selectedOption = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The options field is nullable at two levels: a JSON null for the whole field gives
          // null, and each element may also be null. obj(true) buffers each option object so that
          // the rewind inside Option.fromJson can replay it.
          4 -> options =
              Option.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      val filterDescriptionFields = FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.fromJson(reader, customScalarAdapters)
      return ch.tutti.catalog.fragment.SingleSelectFilterFields(
        __typename = __typename!!,
        placeholder = placeholder,
        inline = inline,
        selectedOption = selectedOption,
        options = options,
        filterDescriptionFields = filterDescriptionFields
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.SingleSelectFilterFields,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("placeholder")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.placeholder)
      writer.name("inline")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.inline)
      writer.name("selectedOption")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.selectedOption)
      writer.name("options")
      // Uses the same adapter chain as fromJson, so a null list or a null element is written back
      // as JSON null.
      Option.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.options)
      // The filter description fragment writes its fields last, into the same object after
      // options.
      FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.toJson(writer, customScalarAdapters, value.filterDescriptionFields)
    }
  }
}
