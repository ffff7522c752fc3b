package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PagedList

/**
 * Empty but loaded list with a total of 0, so the screen shows its no-listings content.
 */
@Composable
internal fun MyListingsScreenLambda3() = MyListingsScreen(
	state = MyListingsScreenState(
		pagedList = PagedList(
			items = listOf(),
			null,
			false,
			0
		),
		isFirstLoading = false,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL
	),
	onClickMyItem = { }
)
