/*
 * Translates the four nullable string fields of ListingGravityParameters between JSON and the data
 * class. fromJson walks the names of the object the reader is already inside. It uses each name's
 * position in RESPONSE_NAMES to pick the variable to fill, and it stops at the first index outside
 * 0 to 3. toJson writes all four names in that same fixed order. No field is required, so a
 * missing key does not make the adapter throw.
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
public object ListingGravityParametersImpl_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  public object ListingGravityParameters : Adapter<ch.tutti.catalog.fragment.ListingGravityParameters> {
    /**
     * The index of each name here is the case number used in fromJson, so reordering this list
     * without changing the when branches would store values in the wrong fields.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "category",
      "currentAdType",
      "region",
      "subcategory"
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.ListingGravityParameters {
      var category: String? = null
      var currentAdType: String? = null
      var region: String? = null
      var subcategory: String? = null

      // For example, {"region":"ZH","category":null} yields region ZH, and category, currentAdType
      // and subcategory all stay null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> category = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> currentAdType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> region = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> subcategory = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.ListingGravityParameters(
        category = category,
        currentAdType = currentAdType,
        region = region,
        subcategory = subcategory
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.ListingGravityParameters,
    ) {
      // Every field is written even when it is null, so the output always carries all four keys.
      writer.name("category")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.category)
      writer.name("currentAdType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currentAdType)
      writer.name("region")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.region)
      writer.name("subcategory")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.subcategory)
    }
  }
}
