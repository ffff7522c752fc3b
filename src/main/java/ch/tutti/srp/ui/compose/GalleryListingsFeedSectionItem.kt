/*
 * Renders a gallery section: a header row with a verified icon and a title, above a horizontally
 * scrolling row of tall compact listing cards. The caller supplies the listings, the two click
 * callbacks, the padding and the scroll state. The composable keeps no state of its own. The same
 * contentPadding lines up the header and the row, and taps and favorite toggles are passed up with
 * the CatalogItem they belong to.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.listing.CompactListingCard
import ch.tutti.common.ui.compose.widgets.listing.CompactListingCardSize
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.extensions.extractPriceFragments
import ch.tutti.srp.R

/**
 * Scroll state is hoisted, so the row keeps its position only as long as the caller keeps the same
 * galleryListState. An empty list still shows the header above an empty row.
 */
@Composable
fun GalleryListingsFeedSectionItem(
    modifier: Modifier = Modifier,
    listings: List<CatalogItem.GalleryItem>,
    onFavoriteClicked: (Boolean, CatalogItem) -> Unit,
    onListingClicked: (CatalogItem) -> Unit,
    contentPadding: PaddingValues,
    galleryListState: LazyListState,
) {
    @Suppress("100.CHAR.LIMIT")
    Column(
        modifier = modifier.testTag("gallery_listings_feed_section_item"),
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalAlignment = Alignment.Start,
    ) {
        // The header uses only the start inset of contentPadding, taken as left-to-right, so the
        // icon lines up with the first card, which the LazyRow offsets by the same padding. Top,
        // bottom and end insets are not applied to the header.
        Row(
            modifier =
                Modifier.padding(
                    start = contentPadding.calculateStartPadding(layoutDirection = LayoutDirection.Ltr),
                ),
            horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            VerifiedIcon()
            TitleText()
        }
        GalleryListingsList(
            listings = listings,
            onFavoriteClicked = onFavoriteClicked,
            onListingClicked = onListingClicked,
            contentPadding = contentPadding,
            listState = galleryListState,
        )
    }
}

@Composable
private fun VerifiedIcon() {
    // The content description is a fixed literal rather than a string resource.
    Icon(
        imageVector = Icons.Filled.Verified,
        contentDescription = "Top deals icon",
        tint = ProductTheme.colors.primary,
    )
}

@Composable
private fun TitleText() {
    Text(
        text = stringResource(id = R.string.srp_feed_section_gallery_title),
        style =
            ProductTheme.typography.h3.copy(
                color = AtomColors.Shades.greyscale15,
                fontWeight = FontWeight.SemiBold,
            ),
    )
}

@Suppress("LongParameterList")
@Composable
private fun GalleryListingsList(
    listings: List<CatalogItem.GalleryItem>,
    onFavoriteClicked: (Boolean, CatalogItem) -> Unit,
    onListingClicked: (CatalogItem) -> Unit,
    contentPadding: PaddingValues,
    listState: LazyListState,
) {
    // Passing contentPadding to the LazyRow rather than as a modifier pads the scrolled content.
    // The first and last cards get edge space, while cards can still scroll into the padded area.
    LazyRow(
        state = listState,
        contentPadding = contentPadding,
        reverseLayout = false,
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
    ) {
        // Each gallery item's formatted price is split by extractPriceFragments into two parts.
        // The first fills the card's price slot and the second its description slot.
        items(listings) { item: CatalogItem.GalleryItem ->
            val (priceWithCurrency, shortPriceWithPeriod) = item.formattedPrice.extractPriceFragments()
            // A missing thumbnail is passed as an empty string. The favorite click passes on the
            // boolean the card reports, together with the item.
            CompactListingCard(
                title = item.title,
                price = priceWithCurrency,
                description = shortPriceWithPeriod,
                thumbnailUrl = item.thumbnail?.value.orEmpty(),
                highlighted = item.highlighted,
                isFavorite = item.isFavorite,
                onFavoriteClick = { isFavorite ->
                    onFavoriteClicked(isFavorite, item)
                },
                onClick = {
                    onListingClicked(item)
                },
                size = CompactListingCardSize.TALL,
            )
        }
    }
}
