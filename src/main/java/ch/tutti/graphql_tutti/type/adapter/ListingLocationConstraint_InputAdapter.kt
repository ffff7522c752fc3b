/*
 * Serializes a ListingLocationConstraint as GraphQL input JSON, and reading one always throws. key
 * and localities are always written, and radius is written only when it is Optional.Present.
 */
package ch.tutti.graphql_tutti.type.adapter

import ch.tutti.graphql_tutti.type.ListingLocationConstraint
import ch.tutti.graphql_tutti.type.LocalityID
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object ListingLocationConstraint_InputAdapter : Adapter<ListingLocationConstraint> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListingLocationConstraint {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListingLocationConstraint,
  ) {
    writer.name("key")
    StringAdapter.toJson(writer, customScalarAdapters, value.key)

    writer.name("localities")
    // Each locality goes through whichever adapter customScalarAdapters holds for the LocalityID
    // scalar. list() takes a non-null list, while nullable() lets individual entries be null.
    customScalarAdapters.responseAdapterFor<String>(LocalityID.type).nullable().list().toJson(writer, customScalarAdapters, value.localities)

    // An Absent radius leaves the field out. Present(null) sends an explicit null, and Present(5)
    // sends 5.
    if (value.radius is Optional.Present) {
      writer.name("radius")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.radius)
    }
  }
}
