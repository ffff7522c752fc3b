package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `ListingID` custom scalar constant
class ListingID {
	companion object {
		/**
		 * Listing IDs are handled as kotlin.String and treated as opaque text.
		 */
		val type = CustomScalarType("ListingID", "kotlin.String")
	}
}
