/*
 * Reads and writes the AfsInfo fragment and its nested ad units as Apollo JSON. AfsInfo.fromJson
 * collects its three fields by index and hands each list element to AdUnit. AdUnit reads
 * __typename, then rewinds the reader so AfsFieldsImpl_ResponseAdapter can read adUnitID from the
 * same JSON object. toJson mirrors this and writes __typename and the fragment's field into one
 * object.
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
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AfsInfoImpl_ResponseAdapter {
  object AfsInfo : Adapter<ch.tutti.catalog.fragment.AfsInfo> {
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): ch.tutti.catalog.fragment.AfsInfo {
      var customChannelID: String? = null
      var styleID: String? = null
      var adUnits: List<ch.tutti.catalog.fragment.AfsInfo.AdUnit?>? = null
      while (true) {
        when (reader.selectName(
      RESPONSE_NAMES
      )) {
          0 -> customChannelID = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)

          1 -> styleID = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers each element so the rewind in AdUnit.fromJson can reread it;
          // nullable() then allows null elements, list() reads the array, and the outer nullable()
          // lets a JSON null give a null list.
          2 -> adUnits =
              AfsInfoImpl_ResponseAdapter.AdUnit.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All three fields are nullable, so any field absent from the response stays null here
      // instead of failing.
      return ch.tutti.catalog.fragment.AfsInfo(
        customChannelID = customChannelID,
        styleID = styleID,
        adUnits = adUnits
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.AfsInfo
    ) {
      writer.name("customChannelID")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.customChannelID)
      writer.name("styleID")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.styleID)
      writer.name("adUnits")
      // The same adapter chain as in fromJson, so written JSON has the shape that fromJson reads
      // back.
      AfsInfoImpl_ResponseAdapter.AdUnit.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.adUnits)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "customChannelID",
      "styleID",
      "adUnits"
    )
  }

  object AdUnit : Adapter<ch.tutti.catalog.fragment.AfsInfo.AdUnit> {
    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): ch.tutti.catalog.fragment.AfsInfo.AdUnit {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(
      RESPONSE_NAMES
      )) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment fields are read from the same object again
      reader.rewind()
      val afsFields = AfsFieldsImpl_ResponseAdapter.AfsFields.fromJson(reader, customScalarAdapters)
      return ch.tutti.catalog.fragment.AfsInfo.AdUnit(
        __typename = __typename!!,
        afsFields = afsFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.catalog.fragment.AfsInfo.AdUnit
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes adUnitID into the same object as __typename, because fromJson reads both from one
      // object.
      AfsFieldsImpl_ResponseAdapter.AfsFields.toJson(writer, customScalarAdapters,
              value.afsFields)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )
  }
}
