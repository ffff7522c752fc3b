package ch.tutti.catalog.adapter

import ch.tutti.catalog.GetListingDetailsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object GetListingDetailsQuery_VariablesAdapter : Adapter<GetListingDetailsQuery> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetListingDetailsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetListingDetailsQuery,
  ) {
    writer.name("itemId")
    StringAdapter.toJson(writer, customScalarAdapters, value.itemId)
  }
}
