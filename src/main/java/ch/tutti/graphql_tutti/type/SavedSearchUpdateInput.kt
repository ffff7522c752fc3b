/*
 * GraphQL input where savedSearchID is required and emailNotificationEnabled stays Absent, so it
 * is not sent.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.Optional

@Suppress("UNCHECKED_CAST")
data class SavedSearchUpdateInput(
    val emailNotificationEnabled: Optional<Boolean> = Optional.Absent,
    val savedSearchID: String
)
