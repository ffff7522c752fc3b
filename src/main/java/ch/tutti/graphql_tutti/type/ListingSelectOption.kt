/*
 * Exposes a shared Apollo ObjectType descriptor named ListingSelectOption, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingSelectOption {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingSelectOption").build()
  }
}
