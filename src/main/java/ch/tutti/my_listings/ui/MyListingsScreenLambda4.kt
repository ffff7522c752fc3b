package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType

/**
 * items is null with loading true, so the first-load placeholder shows.
 */
@Composable
internal fun MyListingsScreenLambda4() = MyListingsScreen(
	screenState = MyListingsScreenState(
		items = null,
		loading = true,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL
	),
	onViewEvent = { }
)
