/*
 * Draws a tappable filter control that shows an icon, a localized label and, when filters are
 * active, a count badge that animates in and out. The composable holds no state of its own: the
 * caller passes the current count and the click handler, and each recomposition with a new count
 * updates the badge.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.material.Badge
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.FilterList
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.srp.R

@Composable
fun FilterButton(
    appliedFiltersCount: Int,
    onClick: () -> Unit,
) {
    // Modifier order matters here: clip comes before background and clickable, so both the fill
    // and the ripple stay inside the rounded corners. Padding comes after clickable, so the padded
    // area is still part of the touch target. The interaction source is remembered so it survives
    // recomposition, and the test tag lets UI tests find the button.
    Row(modifier = Modifier
        .wrapContentSize()
        .clip(RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT))
        .background(AtomColors.Shades.base90)
        .then(
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
        )
        .padding(
            horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
            vertical = ProductTheme.dimensions.ONE_GRID_UNIT
        )
        .testTag("filter_button"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        // The icon is tinted with the same secondary color as the label so the two read as one
        // control.
        Icon(
            imageVector = Icons.Sharp.FilterList,
            contentDescription = "Filter",
            modifier = Modifier.Companion.size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT),
            tint = ProductTheme.colors.secondary,
        )
        Spacer(modifier = Modifier.Companion.width(ProductTheme.dimensions.ONE_GRID_UNIT))

        // The label is kept to one line and ends in an ellipsis if it is too long to fit.
        Text(
            text = stringResource(R.string.filters),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ProductTheme.typography.h5.copy(
                color = ProductTheme.colors.secondary,
                fontWeight = FontWeight.SemiBold
            )
        )

        // The badge shows only for a positive count, so zero or any negative value hides it. For
        // example, a count of 3 shows "3", and going back to 0 animates the badge out instead of
        // removing it at once.
        AnimatedVisibility(
            visible = appliedFiltersCount > 0,
        ) {
            Badge(
                modifier = Modifier.padding(start = ProductTheme.dimensions.ONE_GRID_UNIT),
                backgroundColor = ProductTheme.colors.secondary,
            ) {
                // Turning off font padding stops the platform from adding extra space around the
                // digits, which helps keep them centered in the small badge.
                Text(
                    text = "$appliedFiltersCount",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ProductTheme.typography.subtitle1.copy(
                        color = ProductTheme.colors.surface,
                        fontWeight = FontWeight.SemiBold,
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false
                        )
                    )
                )
            }
        }
    }
}
