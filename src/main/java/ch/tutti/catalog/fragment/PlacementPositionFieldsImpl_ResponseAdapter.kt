/*
 * Converts a placement position between JSON and PlacementPositionFields. fromJson matches each
 * key against RESPONSE_NAMES and builds the data class, and toJson writes both keys back in the
 * same order. adUnitID must be present, while positionType may be missing or null.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlacementPositionFieldsImpl_ResponseAdapter {
  object PlacementPositionFields : Adapter<ch.tutti.catalog.fragment.PlacementPositionFields> {
    /**
     * selectName's result is used as an index into this list, so 0 means adUnitID and 1 means
     * positionType in the when below.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "adUnitID",
      "positionType"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.PlacementPositionFields {
      var adUnitID: String? = null
      var positionType: String? = null
      // Each pass reads one key's value, and a repeated key overwrites the earlier one. The first
      // result other than 0 or 1 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> adUnitID = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> positionType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // adUnitID!! throws if that key never appeared, while positionType simply stays null.
      return ch.tutti.catalog.fragment.PlacementPositionFields(
        adUnitID = adUnitID!!,
        positionType = positionType
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.PlacementPositionFields,
    ) {
      // Only names and values are written here, so the caller must open and close the enclosing
      // object.
      writer.name("adUnitID")
      StringAdapter.toJson(writer, customScalarAdapters, value.adUnitID)

      writer.name("positionType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.positionType)
    }
  }
}
