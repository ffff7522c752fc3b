/*
 * Shows a titled, horizontally scrolling row of similar listings, each drawn as a compact card.
 * Each listing's formatted price is split into two fragments, used as the card's price and
 * description lines. Card taps report the listing with its position in the list, while favorite
 * taps report only the listing.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.listing.CompactListingCard
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.extensions.extractPriceFragments
import ch.tutti.pdp.R

@Composable
fun DetailsSimilarListingsSection(
    similarListings: List<CatalogItem.ListingItem>,
    onListingClicked: (CatalogItem.ListingItem, Int) -> Unit,
    onFavoriteClicked: (CatalogItem.ListingItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The divider and spacer are emitted outside the Column, so the caller's layout places them
    // and the passed modifier does not affect them.
    DetailsSectionDivider()
    Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
    Column(
        modifier = modifier.padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            text = stringResource(R.string.similar_listings_label),
            style = ProductTheme.typography.h2.copy(
                fontSize = 22.sp,
            ),
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
        // Content padding, unlike a padding modifier, keeps the first and last cards inset while
        // letting scrolled cards pass under the side margins.
        LazyRow(
            contentPadding = PaddingValues(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT),
        ) {
            // The index is the item's position in similarListings and is passed unchanged to
            // onListingClicked.
            itemsIndexed(items = similarListings) { index, item ->
                val priceFragments = item.formattedPrice?.extractPriceFragments()
                CompactListingCard(
                    title = item.title,
                    price = priceFragments?.first ?: ".-",
                    description = priceFragments?.second,
                    thumbnailUrl = item.thumbnail?.value ?: "",
                    highlighted = item.highlighted,
                    isFavorite = item.isFavorite,
                    onFavoriteClick = {
                        onFavoriteClicked(item)
                    },
                    onClick = {
                        onListingClicked(item, index)
                    },
                )
            }
        }
    }
}
