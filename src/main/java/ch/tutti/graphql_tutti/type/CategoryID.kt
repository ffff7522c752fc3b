package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `CategoryID` custom scalar constant
class CategoryID {
	companion object {
		/**
		 * Values of this scalar are handled as kotlin.String, so category IDs are opaque text.
		 */
		val type = CustomScalarType("CategoryID", "kotlin.String")
	}
}
