package ch.tutti.catalog.data.datasource.remote

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Parameters to be used with [GetListingDetailsNetworkRequest].
 *
 * @param itemId the identifier of the listing item.
 */
@StabilityInferred(parameters = 1)
internal data class GetListingDetailsParams(
    val itemId: String,
)
