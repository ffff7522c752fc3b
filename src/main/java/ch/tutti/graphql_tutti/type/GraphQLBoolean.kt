package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `GraphQLBoolean` custom scalar constant
class GraphQLBoolean {
	companion object {
		/**
		 * Maps the built-in GraphQL Boolean scalar to kotlin.Boolean.
		 */
		val type = CustomScalarType("Boolean", "kotlin.Boolean")
	}
}
