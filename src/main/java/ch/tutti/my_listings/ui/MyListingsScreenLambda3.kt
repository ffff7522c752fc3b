/*
 * Renders MyListingsScreen with an empty PagedList, loading false, newest-first sort, no filter
 * and a no-op event handler; lambda11 holds it.
 */
package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PagedList

@Composable
internal fun MyListingsScreenLambda3() = MyListingsScreen(
	screenState = MyListingsScreenState(
		items = PagedList(
			list = listOf(),
			null,
			false,
			0
		),
		loading = false,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL
	),
	onViewEvent = { }
)
