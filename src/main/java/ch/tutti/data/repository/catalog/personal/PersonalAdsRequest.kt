/*
 * Listing parameters for PersonalAdsRepository.list, defaulting to no page token, NEWEST order and
 * an UNKNOWN state filter.
 */
package ch.tutti.data.repository.catalog.personal

import ch.tutti.data.model.account.MyAdState
import ch.tutti.data.model.account.SortOrder

data class PersonalAdsRequest(
    val nextPageToken: String? = null,
    val order: SortOrder = SortOrder.NEWEST,
    val stateFilter: MyAdState = MyAdState.UNKNOWN
)
