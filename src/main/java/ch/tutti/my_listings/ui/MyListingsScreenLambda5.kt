package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType

/**
 * No items and no loading, with error set, so the full-screen error shows.
 */
@Composable
internal fun MyListingsScreenLambda5() = MyListingsScreen(
	screenState = MyListingsScreenState(
		items = null,
		loading = false,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL,
		error = true
	),
	onViewEvent = { }
)
