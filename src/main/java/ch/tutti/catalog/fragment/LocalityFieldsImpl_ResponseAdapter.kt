/*
 * Converts LocalityFields to and from JSON. fromJson matches each key against RESPONSE_NAMES to
 * pick a value adapter, keeps the values in local variables, and then builds the data class.
 * toJson writes the same three keys back in a fixed order. localityID goes through whatever
 * adapter CustomScalarAdapters holds for the LocalityID scalar, so both directions depend on that
 * registry.
 */
package ch.tutti.catalog.fragment

import ch.tutti.graphql_tutti.type.LocalityID
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LocalityFieldsImpl_ResponseAdapter {
  object LocalityFields : Adapter<ch.tutti.catalog.fragment.LocalityFields> {
    /**
     * selectName returns an index into this list, and the when branches in fromJson rely on those
     * indices, so reordering means changing both.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "localityID",
      "name", 
      "localityType",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.fragment.LocalityFields {
      var __localityID: String? = null
      var __name: String? = null
      var __localityType: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __localityID = customScalarAdapters.responseAdapterFor<String>(LocalityID.type).fromJson(reader, customScalarAdapters)
          1 -> __name = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> __localityType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing localityID or name leaves its variable null, and the !! then throws
      // NullPointerException; localityType may stay null.
      return ch.tutti.catalog.fragment.LocalityFields(
        localityID = __localityID!!,
        name = __name!!,
        localityType = __localityType
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ch.tutti.catalog.fragment.LocalityFields) {
      writer.name("localityID")
      customScalarAdapters.responseAdapterFor<String>(LocalityID.type).toJson(writer, customScalarAdapters, value.localityID)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("localityType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.localityType)
    }
  }
}
