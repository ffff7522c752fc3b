/*
 * Exposes one Apollo ObjectType descriptor named ListingAccountInfoLogo, built once with builder
 * defaults.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

// Generated `ListingAccountInfoLogo` type constant
class ListingAccountInfoLogo {
	companion object {
		val type = ObjectType.Builder("ListingAccountInfoLogo").build()
	}
}
