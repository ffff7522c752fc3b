/*
 * Input for the locality search: the name text and optional locality ids to exclude.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.LocalityId

data class SearchLocalitiesParams(
    val name: String,
    val excludeIds: List<LocalityId>?,
)
