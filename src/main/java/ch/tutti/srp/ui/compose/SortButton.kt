/*
 * Draws a compact, clickable pill that shows a sort icon next to the label of the current sort
 * type, and calls onClick when tapped. The label comes from the string resource in
 * listingsSortType.textRes, so the button always shows whatever sort the caller passes in. Sizes
 * and colours come from ProductTheme and AtomColors.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Sort
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.ListingsSortType

/**
 * Holds no state: the caller owns the chosen sort type and decides what a tap does, usually
 * opening a sort picker and passing in the new type. The "sort_button" test tag lets UI tests find
 * it.
 */
@Composable
fun SortButton (
    listingsSortType: ListingsSortType,
    onClick: () -> Unit,
) {
    // Remembering the interaction source keeps one instance across recompositions, so an ongoing
    // ripple is not reset.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters: clip comes before background and clickable so the shade and ripple
    // follow the rounded corners, and padding comes after clickable so the padded area can be
    // tapped too.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT))
            .background(AtomColors.Shades.base90)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            )
            .padding(
                horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                vertical = ProductTheme.dimensions.ONE_GRID_UNIT
            )
            .testTag("sort_button"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is a square 2.5 grid units wide and uses the same secondary colour as the
        // label.
        Icon(
            imageVector = Icons.Sharp.Sort,
            contentDescription = "Sort",
            modifier = Modifier.size(
                ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT,
                ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT
            ),
            tint = ProductTheme.colors.secondary
        )
        Spacer(modifier = Modifier.width(ProductTheme.dimensions.ONE_GRID_UNIT))
        // With maxLines set to 1 and ellipsis overflow, a long sort label is cut off instead of
        // wrapping and making the pill taller.
        Text(
            text = stringResource(
                listingsSortType.textRes
            ),
            style = ProductTheme.typography.h5.copy(
                color = ProductTheme.colors.secondary,
                fontWeight = FontWeight.SemiBold
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
