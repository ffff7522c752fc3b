/*
 * Declares the ListingFilter union over five filter object types, reusing each member's shared
 * companion descriptor.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.UnionType

// Generated `ListingFilter` union type constant
class ListingFilter {
	companion object {
		val type = UnionType("ListingFilter", ListingIntervalFilter.type, ListingLocationFilter.type, ListingMultiSelectFilter.type, ListingPricingFilter.type, ListingSingleSelectFilter.type)
	}
}
