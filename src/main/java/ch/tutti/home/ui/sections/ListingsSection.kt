/*
 * Renders a home-screen section made of a heading and a horizontally scrolling row of compact
 * listing cards, or a shimmer placeholder with the same layout when there is no list to show.
 * ListingsSection picks the branch. The content path draws HeadingSection, then
 * CompactListingsList. The placeholder path draws shimmer bars, then ShimmerCompactListingList.
 * The caller's modifier styles only the heading area, while each lazy row spans the full width and
 * takes contentPadding, so cards can scroll to the screen edge. Tap and favorite callbacks are
 * passed down unchanged to every card.
 */
package ch.tutti.home.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common.ui.compose.widgets.listing.CompactListingCard
import ch.tutti.common.ui.compose.widgets.listing.ShimmerCompactListingCard
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.CatalogItem.GalleryItem
import ch.tutti.common_domain.entities.listing.CatalogItem.ListingItem
import ch.tutti.core.extensions.extractPriceFragments
import ch.tutti.core.extensions.isNotNullNorEmpty

@Composable
fun ListingsSection(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    ctaText: String?,
    contentPadding: PaddingValues,
    listings: List<CatalogItem>?,
    onFavoriteTapped: (Boolean, CatalogItem) -> Unit,
    onListingTapped: (CatalogItem) -> Unit,
    onCtaTapped: (() -> Unit)?,
) {
    // The content path later force-unwraps the list with !!, so this check is what keeps a null
    // list away from it; any list that fails the check shows the placeholder instead.
    if (listings.isNotNullNorEmpty()) {
        ListingSectionContent(
            modifier = modifier,
            headingTitle = title,
            description = subtitle,
            buttonText = ctaText,
            contentPadding = contentPadding,
            listings = listings,
            onFavoriteClicked = onFavoriteTapped,
            onListingClicked = onListingTapped,
            onButtonClick = onCtaTapped,
        )
    } else {
        // The placeholder receives subtitle only to decide whether to draw a description bar; the
        // title, CTA text and callbacks are not used while shimmering.
        ListingSectionShimmer(
            modifier = modifier,
            description = subtitle,
            contentPadding = contentPadding,
        )
    }
}

@Composable
private fun HeadingSection(
    modifier: Modifier = Modifier,
    title: String,
    description: String?,
    buttonText: String?,
    onButtonClick: (() -> Unit)?,
) {
    // SpaceBetween pushes the CTA button to the far end, and the children's own baseline alignment
    // overrides Alignment.Top.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // alignBy(LastBaseline) lines up the column's last baseline, which is the title's, with
        // the button's alignByBaseline, so the CTA stays level with the title even when a
        // description sits above it. weight(1f, false) lets the column take the leftover width
        // without forcing it to fill, so a long title ellipsizes instead of pushing the button
        // out.
        Column(
            modifier = Modifier
                .alignBy(LastBaseline)
                .weight(1f, false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            description?.let { textDescription ->
                Text(
                    modifier = Modifier.testTag("listing_section_description"),
                    text = textDescription,
                    style = ProductTheme.typography.subtitle1.copy(
                        color = AtomColors.System.textTertiary,
                        fontWeight = FontWeight.Normal,
                    ),
                )
            }
            // The minimum height keeps the heading the same size for short titles, and one line
            // with ellipsis keeps it from growing for long ones.
            Text(
                modifier = Modifier
                    .heightIn(min = ProductTheme.dimensions.FIVE_GRID_UNIT)
                    .testTag("listing_section_title"),
                text = title,
                style = ProductTheme.typography.h2.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Default,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // This gap is added whether or not a button follows, so the title column always stops
        // short of the right edge by this width.
        Spacer(
            Modifier.width(
                ProductTheme.dimensions.FOUR_GRID_UNIT,
            ),
        )
        // The button appears only when buttonText is non-null; if onButtonClick is null, a tap
        // does nothing.
        buttonText?.let { text ->
            TextButton(
                modifier = Modifier
                    .alignByBaseline()
                    .testTag("listing_section_button"),
                onClick = { onButtonClick?.invoke() },
            ) {
                Text(
                    text = text,
                    style = ProductTheme.typography.h5.copy(
                        color = ProductTheme.colors.secondary,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.Default,
                    ),
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
private fun ListingSectionContent(
    modifier: Modifier = Modifier,
    headingTitle: String,
    description: String?,
    buttonText: String?,
    contentPadding: PaddingValues,
    listings: List<CatalogItem>?,
    onFavoriteClicked: (Boolean, CatalogItem) -> Unit,
    onListingClicked: (CatalogItem) -> Unit,
    onButtonClick: (() -> Unit)?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // onButtonClick is wrapped in a non-null lambda here, so HeadingSection always gets a
        // handler, and a null caller callback turns the tap into a no-op.
        HeadingSection(
            modifier = modifier,
            title = headingTitle,
            description = description,
            buttonText = buttonText,
            onButtonClick = { onButtonClick?.invoke() },
        )

        // The !! relies on ListingsSection's check; calling this with a null list would throw
        // NullPointerException.
        CompactListingsList(
            modifier = Modifier.testTag("listing_section_list_container"),
            listings = listings!!,
            contentPadding = contentPadding,
            onListingClicked = onListingClicked,
            onFavoriteClicked = onFavoriteClicked,
        )
    }
}

@Composable
private fun ListingSectionShimmer(
    modifier: Modifier = Modifier,
    description: String?,
    contentPadding: PaddingValues,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The inner column takes the caller's modifier, while the outer one and the list do not,
        // mirroring how ListingSectionContent applies the modifier only to the heading.
        Column(
            modifier = modifier,
        ) {
            // The description bar is drawn only when a subtitle exists, just as HeadingSection
            // shows its description text only then, so the placeholder height tracks the real
            // heading.
            description?.let {
                ShimmerCard(
                    modifier = Modifier.width(ProductTheme.dimensions.TWELVE_GRID_UNIT),
                    height = ProductTheme.dimensions.TWO_GRID_UNIT,
                )
                Spacer(modifier = Modifier.height(ProductTheme.dimensions.HALF_GRID_UNIT))
            }
            ShimmerCard(
                modifier = Modifier.width(ProductTheme.dimensions.TWENTY_EIGHT_GRID_UNIT),
                height = ProductTheme.dimensions.FOUR_GRID_UNIT,
            )
        }

        // This spacer separates the placeholder heading from the placeholder row.
        Spacer(Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))

        ShimmerCompactListingList(contentPadding = contentPadding)
    }
}

@Composable
private fun CompactListingsList(
    modifier: Modifier = Modifier,
    listings: List<CatalogItem>,
    contentPadding: PaddingValues,
    onListingClicked: (CatalogItem) -> Unit,
    onFavoriteClicked: (Boolean, CatalogItem) -> Unit,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
    ) {
        // The when is a statement, so any item that is neither a ListingItem nor a GalleryItem
        // emits no card.
        items(listings) { item ->
            when (item) {
                is ListingItem -> {
                    // formattedPrice is nullable on ListingItem; when it is null, the card shows
                    // ".-" as the price and no description.
                    val priceTextParts = item.formattedPrice?.extractPriceFragments()
                    // A missing thumbnail becomes an empty URL string. onFavoriteClick forwards
                    // the card's Boolean along with the item, so the caller knows which listing
                    // changed and to what state.
                    CompactListingCard(
                        title = item.title,
                        price = priceTextParts?.first ?: ".-",
                        description = priceTextParts?.second,
                        thumbnailUrl = item.thumbnail?.value.orEmpty(),
                        highlighted = item.highlighted,
                        isFavorite = item.isFavorite,
                        onFavoriteClick = {
                            onFavoriteClicked(it, item)
                        },
                        onClick = {
                            onListingClicked(item)
                        },
                    )
                }

                is GalleryItem -> {
                    // GalleryItem's formattedPrice is used without a null check, so the price
                    // fragments are always present and no ".-" fallback is needed.
                    val priceTextParts = item.formattedPrice.extractPriceFragments()
                    CompactListingCard(
                        title = item.title,
                        price = priceTextParts.first,
                        description = priceTextParts.second,
                        thumbnailUrl = item.thumbnail?.value.orEmpty(),
                        highlighted = item.highlighted,
                        isFavorite = item.isFavorite,
                        onFavoriteClick = {
                            onFavoriteClicked(it, item)
                        },
                        onClick = {
                            onListingClicked(item)
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun ShimmerCompactListingList(
    contentPadding: PaddingValues,
    count: Int = 7,
) {
    // The padding and spacing match CompactListingsList, so swapping from placeholder to real
    // cards does not shift the row.
    LazyRow(
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
    ) {
        // Seven cards are drawn by default, enough to suggest a full row while the real data is
        // missing.
        items(count) {
            ShimmerCompactListingCard()
        }
    }
}
