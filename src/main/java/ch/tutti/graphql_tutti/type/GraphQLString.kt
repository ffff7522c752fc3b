package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `GraphQLString` custom scalar constant
class GraphQLString {
	companion object {
		/**
		 * Maps the built-in GraphQL String scalar to kotlin.String.
		 */
		val type = CustomScalarType("String", "kotlin.String")
	}
}
