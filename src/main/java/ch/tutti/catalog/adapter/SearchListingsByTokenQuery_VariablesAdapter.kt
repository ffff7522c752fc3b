/*
 * Writes the variables of the token-based listing search query as JSON fields, and refuses to read
 * them back. The token, sort, direction and both boolean flags are written every time. The cursor,
 * imageHeight and placementsVariant fields are written only when their Optional is Present, so an
 * Absent value leaves out the key entirely. The token and cursor custom scalars get their adapters
 * from the CustomScalarAdapters passed into toJson.
 */
package ch.tutti.catalog.adapter

import ch.tutti.catalog.SearchListingsByTokenQuery
import ch.tutti.graphql_tutti.type.Cursor
import ch.tutti.graphql_tutti.type.SearchToken
import ch.tutti.graphql_tutti.type.adapter.ListingSortMode_ResponseAdapter
import ch.tutti.graphql_tutti.type.adapter.PlacementsAdVariant_ResponseAdapter
import ch.tutti.graphql_tutti.type.adapter.SortDirection_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

public object SearchListingsByTokenQuery_VariablesAdapter : Adapter<SearchListingsByTokenQuery> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SearchListingsByTokenQuery {
    // Variables only travel outward, so any attempt to parse them always ends in this exception.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchListingsByTokenQuery,
  ) {
    writer.name("token")
    // The adapter is looked up by the SearchToken scalar type and typed as Any, so the JSON form
    // of the token depends on the adapter registered for that type.
    customScalarAdapters.responseAdapterFor<Any>(SearchToken.type).toJson(writer,
        customScalarAdapters, value.token)

    // An Absent cursor writes neither the name nor a value. Present(null) writes an explicit JSON
    // null through nullable().
    if (value.cursor is Optional.Present) {
      writer.name("cursor")
      customScalarAdapters.responseAdapterFor<String>(Cursor.type).nullable().present()
        .toJson(writer, customScalarAdapters, value.cursor)
    }

    writer.name("sort")
    ListingSortMode_ResponseAdapter.toJson(writer, customScalarAdapters, value.sort)
    writer.name("direction")
    SortDirection_ResponseAdapter.toJson(writer, customScalarAdapters, value.direction)
    // This follows the cursor rule: Absent leaves out the key, and Present(null) writes null
    // through NullableIntAdapter.
    if (value.imageHeight is Optional.Present) {
      writer.name("imageHeight")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters,
          value.imageHeight)
    }

    // Both flags are plain Booleans, not Optional, so these keys are always sent.
    writer.name("includePlacements")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.includePlacements)
    writer.name("includeExtraInfo")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.includeExtraInfo)
    if (value.placementsVariant is Optional.Present) {
      writer.name("placementsVariant")
      // nullable() lets a Present(null) enum value become JSON null instead of failing in the enum
      // adapter.
      PlacementsAdVariant_ResponseAdapter.nullable().present().toJson(writer,
          customScalarAdapters, value.placementsVariant)
    }
  }
}
