/*
 * Maps the optional minLimit and maxLimit numbers of IntervalTypeTextFields to and from JSON.
 * fromJson scans the current object's names against RESPONSE_NAMES and fills the matching
 * variable. toJson emits both names in list order and writes nulls rather than leaving keys out.
 * The reader and writer must already be positioned inside the object.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@StabilityInferred(parameters = 1)
public object IntervalTypeTextFieldsImpl_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object IntervalTypeTextFields : Adapter<ch.tutti.catalog.fragment.IntervalTypeTextFields> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "minLimit",
      "maxLimit"
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.IntervalTypeTextFields {
      var minLimit: Double? = null
      var maxLimit: Double? = null

      // An absent key and an explicit null both leave a limit null, so the result cannot tell the
      // two apart; for example, {"minLimit": 5.0} gives minLimit 5.0 and maxLimit null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> minLimit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> maxLimit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The values are passed without !!, so a missing key never throws here.
      return ch.tutti.catalog.fragment.IntervalTypeTextFields(
        minLimit = minLimit,
        maxLimit = maxLimit
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.IntervalTypeTextFields,
    ) {
      writer.name("minLimit")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.minLimit)
      writer.name("maxLimit")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.maxLimit)
    }
  }
}
