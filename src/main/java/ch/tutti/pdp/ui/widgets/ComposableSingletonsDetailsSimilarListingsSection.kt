/*
 * Builds sample similar-listing data and renders DetailsSimilarListingsSection with it, using
 * no-op click callbacks. lambda_2 draws the same content on a Surface by calling lambda_1, so
 * changes to the sample list show up in both.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.listing.ItemId

object ComposableSingletonsDetailsSimilarListingsSection {
    internal val lambda_1: @Composable () -> Unit = {
        val items = (1..7).map {
            // Ids run from 1 to 7. Even ids get a short title and isCommercialAd true, and odd ids
            // get a long title to test overflow. The price is the id times 1000, so id 3 gives
            // "3000.-".
            CatalogItem.ListingItem(
                itemId = ItemId(it.toString()),
                title = if (it % 2 == 0) "Some Title $it" else "Some long title to see how overflow works in this item",
                price = "${it * 1000}.-",
                emptyList(),
                isCommercialAd = it % 2 == 0,
                isSuperVip = false,
                null,
                imageUrl = ImageUrl("https://www.some-image-url$it.com"),
                null, null, null, null, null, null,
            )
        }

        DetailsSimilarListingsSection(
            similarItems = items,
            onSimilarItemClicked = { _, _ -> },
            onGoToSearchClicked = {},
        )
    }
    internal val lambda_2: @Composable () -> Unit = {
        Surface {
            lambda_1()
        }
    }
}
