/*
 * GraphQL input where token is required and emailNotificationEnabled stays Absent, so it is not
 * sent.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.Optional

@Suppress("UNCHECKED_CAST")
data class SavedSearchCreateInput(
    val emailNotificationEnabled: Optional<Boolean> = Optional.Absent,
    val token: String
)
