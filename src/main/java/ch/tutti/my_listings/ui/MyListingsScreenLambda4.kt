package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType

/**
 * pagedList is null with isFirstLoading true, so the first-load placeholder shows.
 */
@Composable
internal fun MyListingsScreenLambda4() = MyListingsScreen(
	state = MyListingsScreenState(
		pagedList = null,
		isFirstLoading = true,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL
	),
	onClickMyItem = { }
)
