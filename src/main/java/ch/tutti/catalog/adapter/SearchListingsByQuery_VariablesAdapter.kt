/*
 * Serializes the variables of the SearchListingsByQuery operation to JSON, and never parses them.
 * Each Optional variable is written only when it is Optional.Present, so an absent one leaves its
 * key out of the output. The variables sort, direction, includePlacements and includeExtraInfo are
 * written every time. The keys go out in a fixed order into an object the caller has already
 * opened, since toJson writes names but never begins or ends an object.
 */
package ch.tutti.catalog.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.catalog.SearchListingsByQuery
import ch.tutti.graphql_tutti.type.Cursor
import ch.tutti.graphql_tutti.type.adapter.ListingSearchConstraints_InputAdapter
import ch.tutti.graphql_tutti.type.adapter.ListingSortMode_ResponseAdapter
import ch.tutti.graphql_tutti.type.adapter.PlacementsAdVariant_ResponseAdapter
import ch.tutti.graphql_tutti.type.adapter.SortDirection_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

@StabilityInferred(parameters = 1)
public object SearchListingsByQuery_VariablesAdapter : Adapter<SearchListingsByQuery> {

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchListingsByQuery {
    // Variables only flow out to the server, so reading them back is rejected outright.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchListingsByQuery,
  ) {
    // Example: categoryId = Optional.Present(null) writes "categoryId":null, while Optional.Absent
    // writes no key at all.
    if (value.categoryId is Optional.Present) {
      writer.name("categoryId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.categoryId)
    }

    if (value.query is Optional.Present) {
      writer.name("query")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.query)
    }

    if (value.constraints is Optional.Present) {
      writer.name("constraints")
      ListingSearchConstraints_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.constraints)
    }

    if (value.cursor is Optional.Present) {
      writer.name("cursor")
      // Cursor is a custom scalar, so its adapter comes from customScalarAdapters by Cursor.type
      // and maps it to a Kotlin String.
      customScalarAdapters.responseAdapterFor<String>(Cursor.type).nullable().present().toJson(writer, customScalarAdapters, value.cursor)
    }

    // sort and direction are not Optional and have no nullable wrapper, so both are written every
    // time.
    writer.name("sort")
    ListingSortMode_ResponseAdapter.toJson(writer, customScalarAdapters, value.sort)

    writer.name("direction")
    SortDirection_ResponseAdapter.toJson(writer, customScalarAdapters, value.direction)

    if (value.imageHeight is Optional.Present) {
      writer.name("imageHeight")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters,
          value.imageHeight)
    }

    writer.name("includePlacements")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.includePlacements)

    writer.name("includeExtraInfo")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.includeExtraInfo)

    if (value.placementsVariant is Optional.Present) {
      writer.name("placementsVariant")
      PlacementsAdVariant_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, value.placementsVariant)
    }
  }
}
