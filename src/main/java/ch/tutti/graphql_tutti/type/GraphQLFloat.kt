package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

// Generated `GraphQLFloat` custom scalar constant
class GraphQLFloat {
	companion object {
		/**
		 * Maps GraphQL Float to kotlin.Float, which holds less precision than a Double.
		 */
		val type = CustomScalarType("Float", "kotlin.Float")
	}
}
