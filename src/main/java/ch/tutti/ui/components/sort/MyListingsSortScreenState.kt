/*
 * Holds the sort type the sheet highlights, NEWEST until a DialogOpened event replaces it.
 */
package ch.tutti.ui.components.sort

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.core.viewmodel.state.ViewModelState

data class MyListingsSortScreenState(
    val sortType: ListingsSortType = ListingsSortType.NEWEST,
) : ViewModelState
