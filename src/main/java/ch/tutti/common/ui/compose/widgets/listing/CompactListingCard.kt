/*
 * Renders a compact listing card as a vertical stack: a thumbnail with a favorite toggle overlaid
 * at its top end, then a title, a price and an optional description. It also provides a shimmer
 * placeholder for loading states. The size parameter drives the card height, image size and text
 * styles, each chosen by its own `when` branch. The private text composables add fixed weights,
 * and some add colors, on top of the base style the caller passes. Test tags mark the container
 * and each text so UI tests can find them.
 */
package ch.tutti.common.ui.compose.widgets.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.extensions.ifMatches
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common.ui.compose.widgets.icon_button.FavoriteButton

/**
 * Displays a compact listing card with thumbnail, favorite button, title and price.
 */
@Composable
@Suppress("LongParameterList")
fun CompactListingCard(
    title: String,
    price: String,
    description: String?,
    thumbnailUrl: String,
    highlighted: Boolean,
    isFavorite: Boolean,
    onFavoriteClick: (Boolean) -> Unit,
    onClick: () -> Unit,
    size: CompactListingCardSize = CompactListingCardSize.REGULAR,
) {
    // One corner radius feeds both the card clip and the thumbnail shape, so the image corners
    // match the card corners.
    val borderRadius = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT
    val imageBackgroundShape = RoundedCornerShape(borderRadius)

    // Modifier order matters here. The clip comes first, so the highlight background and the
    // bounded ripple stay inside the rounded corners. The padding follows the clickable, so the
    // padded edge still reacts to taps. IntrinsicSize.Min sizes the card to its children's minimum
    // intrinsic width instead of filling the parent.
    Column(
        modifier = Modifier
            .clip(imageBackgroundShape)
            .ifMatches(highlighted) {
                // The highlight background is added to the chain through ifMatches with the
                // highlighted flag, and it sits inside the clipped shape.
                background(AtomColors.System.highlightExtraLight)
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick,
            )
            .padding(ProductTheme.dimensions.QUARTER_GRID_UNIT)
            .width(IntrinsicSize.Min)
            .height(
                when (size) {
                    // The card height is fixed per size from dimension resources and does not grow
                    // with its content.
                    CompactListingCardSize.REGULAR -> dimensionResource(R.dimen.compact_listing_card_regular_height)
                    CompactListingCardSize.TALL -> dimensionResource(R.dimen.compact_listing_card_tall_height)
                },
            )
            .testTag("compact_listing_container"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Box draws later children on top, so the favorite button overlays the thumbnail. The
        // button's own TopEnd alignment overrides the TopStart default, which the thumbnail keeps.
        Box(contentAlignment = Alignment.TopStart) {
            // REGULAR cards use the small image dimension and TALL cards the big one.
            val imageSize = when (size) {
                CompactListingCardSize.REGULAR -> dimensionResource(R.dimen.compact_listing_image_small_size)
                CompactListingCardSize.TALL -> dimensionResource(R.dimen.compact_listing_image_big_size)
            }
            ThumbnailImage(size = imageSize, url = thumbnailUrl, imageShape = imageBackgroundShape)
            // The favorite callback receives a Boolean from FavoriteButton, which is handed the
            // current isFavorite state.
            FavoriteButton(
                modifier = Modifier.align(Alignment.TopEnd),
                isFavorite = isFavorite,
                onClick = onFavoriteClick,
            )
        }

        Spacer(Modifier.height(ProductTheme.dimensions.HALF_GRID_UNIT))

        // The text column is capped at the big image width, so a long title ellipsizes on its
        // single line instead of widening the card.
        Column(
            modifier = Modifier
                .widthIn(max = dimensionResource(R.dimen.compact_listing_image_big_size))
                .padding(horizontal = ProductTheme.dimensions.HALF_GRID_UNIT, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TitleText(text = title, compactListingCardSize = size)

            Spacer(Modifier.height(ProductTheme.dimensions.QUARTER_GRID_UNIT))

            // Price uses body1 on REGULAR cards and h4 on TALL cards; PriceText then forces
            // SemiBold.
            PriceText(
                price = price,
                baseTextStyle = when (size) {
                    CompactListingCardSize.REGULAR -> ProductTheme.typography.body1
                    CompactListingCardSize.TALL -> ProductTheme.typography.h4
                },
            )

            // A null description omits the text entirely. No spacer is reserved, so the column
            // simply ends after the price.
            description?.let { priceDescription ->
                PriceDescriptionText(
                    text = priceDescription,
                    baseTextStyle = when (size) {
                        CompactListingCardSize.REGULAR -> ProductTheme.typography.subtitle1
                        CompactListingCardSize.TALL -> ProductTheme.typography.body2
                    },
                )
            }
        }
    }
}

/**
 * Loading placeholder with the layout of a regular [CompactListingCard].
 */
@Composable
fun ShimmerCompactListingCard(modifier: Modifier = Modifier) {
    // The placeholder applies the caller's modifier directly, with no clip, highlight or click
    // handling. It reuses the regular card height but the big image dimension.
    val borderRadius = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT
    val imageBackgroundShape = RoundedCornerShape(borderRadius)
    val imageSize = dimensionResource(R.dimen.compact_listing_image_big_size)

    Column(
        modifier = modifier
            .padding(ProductTheme.dimensions.QUARTER_GRID_UNIT)
            .height(dimensionResource(R.dimen.compact_listing_card_regular_height)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A square shimmer block stands in for the thumbnail, with the same rounded shape as the
        // real image.
        ShimmerCard(Modifier.size(imageSize), imageSize, imageBackgroundShape)

        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

        Column(
            modifier = Modifier.padding(horizontal = ProductTheme.dimensions.HALF_GRID_UNIT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Two bars, each two grid units high, stand in for the title and the price. The first
            // bar is wider, matching the longer title line.
            ShimmerCard(
                Modifier.width(ProductTheme.dimensions.EIGHTEEN_AND_HALF_GRID_UNIT),
                ProductTheme.dimensions.TWO_GRID_UNIT,
            )

            Spacer(Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))

            ShimmerCard(
                Modifier.width(ProductTheme.dimensions.TWELVE_GRID_UNIT),
                ProductTheme.dimensions.TWO_GRID_UNIT,
            )
        }
    }
}

@Composable
private fun TitleText(
    modifier: Modifier = Modifier,
    text: String,
    compactListingCardSize: CompactListingCardSize,
) {
    // TALL cards use body1 for the title and every other size uses body2. The price and
    // description pick their styles in the caller instead.
    val baseTextStyle = if (compactListingCardSize == CompactListingCardSize.TALL) {
        ProductTheme.typography.body1
    } else {
        ProductTheme.typography.body2
    }
    // The title is limited to one line with an ellipsis, and the text color is set to the primary
    // text color whatever the base style carries.
    Text(
        text = text,
        modifier = modifier.testTag("listing_title"),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = baseTextStyle.copy(
            color = AtomColors.System.textPrimary,
            fontWeight = FontWeight.Normal,
        ),
    )
}

@Composable
private fun PriceDescriptionText(
    text: String,
    baseTextStyle: TextStyle,
) {
    // Unlike title and price, the description has no maxLines, so it can wrap onto several lines
    // within the fixed card height. Font padding is turned off to tighten the gap under the price.
    Text(
        text = text,
        modifier = Modifier.testTag("listing_price_description"),
        style = baseTextStyle.copy(
            color = AtomColors.Shades.greyscale40,
            fontWeight = FontWeight.Normal,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
    )
}

@Composable
private fun PriceText(
    price: String,
    baseTextStyle: TextStyle,
) {
    // No color is overridden here, so the price keeps the base style's color. Only the weight and
    // font padding change.
    Text(
        text = price,
        modifier = Modifier.testTag("listing_price"),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = baseTextStyle.copy(
            fontWeight = FontWeight.SemiBold,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
    )
}
