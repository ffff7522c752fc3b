/*
 * Holds a name-only ObjectType descriptor for the VectorImage GraphQL type.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class VectorImage {
  companion object {
    val type: ObjectType = ObjectType.Builder("VectorImage").build()
  }
}
