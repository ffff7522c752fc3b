/*
 * Renders a two-column grid of option tiles whose height is computed from the option count, so the
 * grid is sized to its content. Each tile picks background, text and border colours from the
 * disabled, error and selection flags, animates toward them, and reports taps through the
 * callback. No selection is held here, so the caller must pass the tapped option back as
 * `selected` for the highlight to move.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.SegmentedOptionUiModel

/**
 * `selected` is matched to each option with `==`, so equal models all count as selected and a null
 * selects none.
 */
@Composable
public fun FormSegmentedControl(
    modifier: Modifier = Modifier,
    disabled: Boolean,
    options: List<SegmentedOptionUiModel>,
    hasError: Boolean,
    selected: SegmentedOptionUiModel?,
    onOptionSelected: (SegmentedOptionUiModel) -> Unit,
) {
    // Two columns: one 56dp row per option pair plus one grid unit of spacing between rows
    val height = (kotlin.math.ceil(options.size / 2f) * 56).dp +
            ((options.size - 1) / 2 * ProductTheme.dimensions.ONE_GRID_UNIT.value).dp

    // With 5 options the height is 3 rows × 56dp = 168dp plus (5 − 1) / 2 = 2 grid units; an empty
    // list gives 0 rows and (−1) / 2 = 0 gaps, so 0 height.
    LazyVerticalGrid(
        modifier = modifier
            .height(height)
            .fillMaxWidth(),
        columns = GridCells.Fixed(2),
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT)
    ) {
        // No item key is given, so tiles are identified by position in the list.
        items(options.size) { index ->
            val option = options[index]

            // Branch order sets priority: disabled beats error, and error beats selection, so
            // under an error every tile takes the error fill.
            val targetBackgroundColor = when {
                disabled -> AtomColors.Shades.greyscale85
                hasError -> ProductTheme.colors.error
                selected == option -> AtomColors.Shades.base50
                else -> AtomColors.Shades.greyscale100
            }

            // Here error comes first, so an errored tile shows error text even when disabled.
            val targetTextColor = when {
                hasError -> ProductTheme.colors.onError
                selected == option || disabled -> AtomColors.Shades.greyscale100
                else -> AtomColors.Shades.base50
            }

            // The border ignores `hasError`; an error shows only through fill and text.
            val targetBorderColor = when {
                disabled -> AtomColors.Shades.greyscale85
                selected == option -> AtomColors.Shades.greyscale50
                else -> AtomColors.Shades.base50
            }

            // Each colour eases toward its target when the flags or selection change instead of
            // switching at once.
            val backgroundColor by animateColorAsState(
                targetValue = targetBackgroundColor,
                label = ""
            )

            val textColor by animateColorAsState(
                targetValue = targetTextColor,
                label = ""
            )

            val borderColor by animateColorAsState(
                targetValue = targetBorderColor,
                label = ""
            )

            // The 56dp tile height must match the 56 used in the grid height sum, or rows will be
            // clipped or leave a gap.
            Box(
                modifier = Modifier
                    .testTag("form_segmented_control_${option.label}")
                    .height(56.dp)
                    .border(
                        1.dp,
                        borderColor,
                        shape = ProductTheme.shapes.small
                    )
                    .background(backgroundColor, ProductTheme.shapes.small)
                    .clickable(enabled = !disabled,
                        onClick = { onOptionSelected(option) }),
                contentAlignment = Alignment.TopStart
            ) {
                // `align` centres the label despite the box's TopStart alignment.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = option.label,
                    style = ProductTheme.typography.body1.copy(
                        color = textColor,
                    ),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
