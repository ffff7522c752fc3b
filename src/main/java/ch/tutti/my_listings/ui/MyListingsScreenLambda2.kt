/*
 * Renders MyListingsScreen with fixed sample data: two listings, one active with 234 visits and
 * one expired with 100, not loading, sorted newest first with no filter, and an event handler that
 * does nothing; lambda10 holds it.
 */
package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.my_listings.MyItem

/**
 * The PagedList holds two items but passes 3 as its last argument, and most ListingItem and
 * PagedList arguments are given by position, so their meaning follows those constructors'
 * parameter order.
 */
@Composable
internal fun MyListingsScreenLambda2() = MyListingsScreen(
	screenState = MyListingsScreenState(
		items = PagedList(
			list = listOf(
				MyItem(
					state = MyItem.MyItemState.ACTIVE,
					visits = 234,
					favourites = 5,
					item = CatalogItem.ListingItem(
						id = ItemId("1"),
						title = "Coolest listing ever",
						null,
						emptyList(),
						false,
						false,
						null,
						null,
						null,
						null,
						null,
						null
					),
					false
				),
				MyItem(
					state = MyItem.MyItemState.EXPIRED,
					visits = 100,
					favourites = 5,
					item = CatalogItem.ListingItem(
						id = ItemId("2"),
						title = "Fun stuff",
						null,
						emptyList(),
						false,
						false,
						null,
						null,
						null,
						null,
						null,
						null
					),
					false
				)
			),
			null,
			false,
			3
		),
		loading = false,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL
	),
	onViewEvent = { }
)
