package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `GraphQLID` custom scalar constant
class GraphQLID {
	companion object {
		/**
		 * GraphQL ID is handled as kotlin.String, even for numeric identifiers.
		 */
		val type = CustomScalarType("ID", "kotlin.String")
	}
}
