package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `GraphQLInt` custom scalar constant
class GraphQLInt {
	companion object {
		/**
		 * Maps GraphQL Int to kotlin.Int, a signed 32-bit value.
		 */
		val type = CustomScalarType("Int", "kotlin.Int")
	}
}
