package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `Cursor` custom scalar constant
class Cursor {
	companion object {
		/**
		 * Cursors are carried as kotlin.String and are passed back unchanged when paging.
		 */
		val type = CustomScalarType("Cursor", "kotlin.String")
	}
}
