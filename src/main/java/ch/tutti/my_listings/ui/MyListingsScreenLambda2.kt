package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.my_listings.MyItem

/**
 * Sample state with one ACTIVE and one EXPIRED item, so both item states render side by side.
 */
@Composable
internal fun MyListingsScreenLambda2() = MyListingsScreen(
	state = MyListingsScreenState(
		pagedList = PagedList(
			items = listOf(
				MyItem(
					state = MyItem.MyItemState.ACTIVE,
					messageCount = 234,
					reportedCount = 5,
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
					messageCount = 100,
					reportedCount = 5,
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
		isFirstLoading = false,
		sortType = ListingsSortType.NEWEST,
		filterType = ListingsFilterType.ALL
	),
	onClickMyItem = { }
)
