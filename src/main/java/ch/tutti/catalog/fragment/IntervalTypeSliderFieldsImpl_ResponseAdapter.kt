/*
 * Converts IntervalTypeSliderFields to and from JSON through one stateless adapter object.
 * fromJson matches each name against RESPONSE_NAMES and builds the value once the names run out.
 * toJson writes the same two names in the same order. Neither method opens or closes a JSON
 * object, so the caller must already be inside one.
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
public object IntervalTypeSliderFieldsImpl_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object IntervalTypeSliderFields : Adapter<ch.tutti.catalog.fragment.IntervalTypeSliderFields> {
    /**
     * Order matters here, because selectName returns an index into this list and the when branches
     * below match on that index.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "sliderStart",
      "sliderEnd"
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.IntervalTypeSliderFields {
      var sliderStart: Double? = null
      var sliderEnd: Double? = null

      // Each key that is found sets its variable, and a repeated key overwrites the earlier value;
      // any index other than 0 or 1 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> sliderStart = DoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> sliderEnd = DoubleAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required: if either key never appeared, !! throws NullPointerException
      // instead of building a partial value.
      return ch.tutti.catalog.fragment.IntervalTypeSliderFields(
        sliderStart = sliderStart!!,
        sliderEnd = sliderEnd!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.IntervalTypeSliderFields,
    ) {
      writer.name("sliderStart")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.sliderStart)
      writer.name("sliderEnd")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.sliderEnd)
    }
  }
}
