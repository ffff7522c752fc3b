package ch.tutti.home.adapter

import ch.tutti.home.GetFeaturedCategoriesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object GetFeaturedCategoriesQuery_VariablesAdapter : Adapter<GetFeaturedCategoriesQuery> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetFeaturedCategoriesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetFeaturedCategoriesQuery,
  ) {
    writer.name("preferredImageSize")
    IntAdapter.toJson(writer, customScalarAdapters, value.preferredImageSize)
  }
}
