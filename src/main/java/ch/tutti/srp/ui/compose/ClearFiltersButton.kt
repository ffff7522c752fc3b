/*
 * Draws a single-line text button that calls the given onClick when tapped, inside a content-sized
 * row with rounded corners, padding and a ripple.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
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
import ch.tutti.srp.R

@Composable
public fun ClearFiltersButton(onClick: () -> Unit) {

    // Remembered so the same interaction source survives recomposition and the ripple keeps
    // tracking a press across frames.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters: clip comes before clickable so the ripple stays inside the rounded
    // shape, and padding comes after clickable so the padded area is also tappable; testTag lets
    // UI tests find the row.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick,
            )
            .padding(ProductTheme.dimensions.ONE_GRID_UNIT)
            .testTag("clear_filters_button"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A long label is cut to one line with an ellipsis instead of making the button taller.
        Text(
            text = stringResource(R.string.clear_filters),
            style = ProductTheme.typography.h5.copy(
                color = ProductTheme.colors.secondary,
                fontWeight = FontWeight.SemiBold
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
