/*
 * Converts the AfsFields fragment between Apollo JSON and its data class. fromJson reads names
 * from the current object until selectName gives an index that no branch handles, then builds the
 * result. toJson writes only the name and value pair and opens no object, so the caller owns the
 * surrounding object, as AfsInfoImpl_ResponseAdapter does for each ad unit.
 */
package ch.tutti.catalog.fragment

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

object AfsFieldsImpl_ResponseAdapter {
  object AfsFields : Adapter<ch.tutti.catalog.fragment.AfsFields> {
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): ch.tutti.catalog.fragment.AfsFields {
      var adUnitID: String? = null
      while (true) {
        // The index returned is the position in RESPONSE_NAMES, so 0 means adUnitID; any other
        // result ends the loop.
        when (reader.selectName(
      RESPONSE_NAMES
      )) {
          0 -> adUnitID = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.catalog.fragment.AfsFields(
        adUnitID = adUnitID!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.AfsFields
    ) {
      writer.name("adUnitID")
      StringAdapter.toJson(writer, customScalarAdapters, value.adUnitID)
    }

    /**
     * The order here must match the when branches in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "adUnitID"
    )
  }
}
