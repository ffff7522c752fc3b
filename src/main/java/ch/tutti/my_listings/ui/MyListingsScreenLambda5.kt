package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType

/**
 * No list and no loading, with isFullScreenGenericError set, so the full-screen error shows.
 */
@Composable
internal fun MyListingsScreenLambda5() = MyListingsScreen(
	state = MyListingsScreenState(
		pagedList = null,
		isFirstLoading = false,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL,
		isFullScreenGenericError = true
	),
	onClickMyItem = { }
)
