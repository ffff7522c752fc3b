/*
 * Details pager state holds each page's item id and promote flag plus the current position; both
 * start as null.
 */
package ch.tutti.pdp.ui

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.core.viewmodel.state.ViewModelState

data class DetailsPagerState(
    val pagesInfo: List<PageInfo>? = null,
    val currentPosition: Int? = null,
): ViewModelState {
    /**
     * Counts the pages and gives 0 while pagesInfo is null.
     */
    val totalItems: Int
        get() = pagesInfo.orEmpty().size

    data class PageInfo(
        val id: ItemId,
        val shouldStartPromote: Boolean = false,
    )
}
