/*
 * Writes the variables of the locality search query as JSON and refuses to parse them. The search
 * string is always written. excludeIds is written only when its Optional is Present, as a list of
 * LocalityID scalars encoded by the adapter found in the given CustomScalarAdapters.
 */
package ch.tutti.catalog.adapter

import ch.tutti.catalog.SearchLocalitiesQuery
import ch.tutti.graphql_tutti.type.LocalityID
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

public object SearchLocalitiesQuery_VariablesAdapter : Adapter<SearchLocalitiesQuery> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchLocalitiesQuery {
    // Variables are never read from a response, so this always throws.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchLocalitiesQuery,
  ) {
    writer.name("search")
    StringAdapter.toJson(writer, customScalarAdapters, value.search)
    if (value.excludeIds is Optional.Present) {
      writer.name("excludeIds")
      // nullable() sits outside list(), so a Present(null) writes null for the whole list, while
      // each element goes straight to the LocalityID adapter.
      customScalarAdapters.responseAdapterFor<String>(LocalityID.type).list().nullable().present().toJson(writer,
          customScalarAdapters, value.excludeIds)
    }
  }
}
