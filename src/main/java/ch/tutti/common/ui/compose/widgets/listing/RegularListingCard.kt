/*
 * Renders one clickable listing row in a ConstraintLayout, with the thumbnail pinned to the left
 * and all text placed between the thumbnail's end and the parent's end. Title and
 * location/timestamp stack downward from the top, while price and price description stack upward
 * from the bottom, so short content leaves the gap in the middle. The private text composables
 * below fix each text's style, line limit and test tag, and the card only positions them. Whether
 * onFavoriteClick is null decides both whether the favorite button is drawn and which edge the
 * price texts end at.
 */
package ch.tutti.common.ui.compose.widgets.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.icon_button.FavoriteButton

/**
 * Null price, description, location or timestamp never remove a slot: each is turned into display
 * text first. The background and clickable come before the padding in the modifier chain, so both
 * cover the padded edges too. The container has no end padding, so each text adds its own end
 * padding.
 */
@Composable
fun RegularListingCard(
    title: String,
    price: String?,
    priceDescriptionText: String?,
    location: String?,
    timestamp: String?,
    thumbnailUrl: String,
    isFavorite: Boolean,
    onFavoriteClick: ((Boolean) -> Unit)? = null,
    onClick: () -> Unit,
    backgroundColor: Color,
) {
    ConstraintLayout(
        modifier = Modifier
            .testTag("regular_listing_container")
            .fillMaxWidth()
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(
                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                top = ProductTheme.dimensions.ONE_GRID_UNIT,
                bottom = ProductTheme.dimensions.ONE_GRID_UNIT,
            ),
    ) {
        // All six refs are created on every composition, including favorite, which is only
        // attached to a composable when a favorite callback exists.
        val (thumbnail, titleCompose, locationCompose, priceCompose, priceDescription, favorite) = createRefs()

        // Linking both top and bottom to the parent centers the thumbnail vertically within the
        // card's height.
        ThumbnailImage(
            modifier = Modifier.constrainAs(thumbnail) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            },
            url = thumbnailUrl,
            size = dimensionResource(id = R.dimen.regular_listing_image_size),
            imageShape = ProductTheme.shapes.medium,
        )

        // Padding is applied after constrainAs, so it insets the text inside the width that
        // fillToConstraints gives it rather than widening the slot.
        TitleText(
            text = title,
            modifier = Modifier
                .constrainAs(titleCompose) {
                    top.linkTo(parent.top)
                    start.linkTo(thumbnail.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = ProductTheme.dimensions.ONE_GRID_UNIT,
                    top = ProductTheme.dimensions.ONE_GRID_UNIT,
                    bottom = 0.dp,
                    end = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT,
                ),
        )

        // Anchored to the title's bottom, so a two-line title pushes this line down.
        LocationAndTimestampText(
            location = location,
            timestamp = timestamp,
            modifier = Modifier
                .constrainAs(locationCompose) {
                    start.linkTo(thumbnail.end)
                    top.linkTo(titleCompose.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = ProductTheme.dimensions.ONE_GRID_UNIT,
                    top = 0.dp,
                    bottom = 0.dp,
                    end = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT,
                ),
        )

        // A null price is shown as ".-" rather than an empty line. The bottom is linked to the
        // description's top, so the price always sits directly above the description.
        PriceText(
            text = price ?: ".-",
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(priceCompose) {
                    start.linkTo(thumbnail.end)
                    bottom.linkTo(priceDescription.top)
                    // Same end choice as the description below, so both texts share one right
                    // edge.
                    if (onFavoriteClick != null) end.linkTo(favorite.start) else end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }.padding(
                    start = ProductTheme.dimensions.ONE_GRID_UNIT,
                ),
        )

        // A null description becomes an empty string, so this Text is still composed and the price
        // keeps its bottom anchor.
        PriceDescriptionText(
            text = priceDescriptionText.orEmpty(),
            modifier = Modifier
                .constrainAs(priceDescription) {
                    start.linkTo(thumbnail.end)
                    if (onFavoriteClick != null) end.linkTo(favorite.start) else end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }.padding(
                    start = ProductTheme.dimensions.ONE_GRID_UNIT,
                    bottom = ProductTheme.dimensions.ONE_GRID_UNIT,
                ),
        )

        // With no callback the favorite ref stays unconstrained, so price and price description
        // link their end to the parent end instead.
        if (onFavoriteClick != null) {
            // Top and bottom are both linked to the price, which centers the button on the price
            // line at the card's right edge.
            FavoriteButton(
                modifier = Modifier.constrainAs(favorite) {
                    end.linkTo(parent.end)
                    top.linkTo(priceCompose.top)
                    bottom.linkTo(priceCompose.bottom)
                },
                isFavorite = isFavorite,
                onClick = onFavoriteClick,
                true,
            )
        }
    }
}

/**
 * Limited to two lines, with an ellipsis when the title is longer.
 */
@Composable
private fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier.testTag("listing_title"),
        style = TextStyle(
            color = AtomColors.Shades.greyscale20,
            fontSize = 16.sp,
            lineHeight = 20.5.sp,
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}

/**
 * A single line with an ellipsis, so a long price never pushes down the description below it.
 */
@Composable
private fun PriceText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier.testTag("listing_price"),
        style = ProductTheme.typography.h3.copy(
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
            color = AtomColors.Shades.greyscale15,
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * A single line in the same subtitle style and grey as the location line.
 */
@Composable
private fun PriceDescriptionText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier.testTag("listing_price_description"),
        style = ProductTheme.typography.subtitle1.copy(
            color = AtomColors.Shades.greyscale30,
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * This text sets no maxLines or overflow, so a long location can wrap into several lines.
 */
@Composable
private fun LocationAndTimestampText(
    location: String?,
    timestamp: String?,
    modifier: Modifier = Modifier,
) {
    // With both values present they are joined with a comma, for example "Bern" and "2 h" give
    // "Bern, 2 h". With only one present, that one is shown alone. When both are null, orEmpty
    // yields an empty string.
    val locationTimestampString = if (location != null && timestamp != null) {
        "$location, $timestamp"
    } else {
        if (location == null) {
            timestamp.orEmpty()
        } else {
            location
        }
    }
    Text(
        text = locationTimestampString,
        modifier = modifier.testTag("listing_location_time"),
        style = ProductTheme.typography.subtitle1.copy(
            lineHeight = 15.6.sp,
            color = AtomColors.Shades.greyscale30,
        ),
    )
}
