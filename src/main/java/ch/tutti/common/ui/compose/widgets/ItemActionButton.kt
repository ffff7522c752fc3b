/*
 * Draws a tappable tile at least five grid units on each side, with a rounded background in the
 * given color and a centred, tinted icon. The icon resource and both colors are passed in, so one
 * widget serves different actions, as the preview shows with swapped orange pairs. The modifier
 * order, background, then clip, then clickable, keeps both the fill and the touch ripple inside
 * the rounded shape.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * Preview with three color pairings, two of which use the same icon with tint and background
 * swapped.
 */
private val itemActionButtonColorsPreview: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalAlignment = Alignment.Start,
    ) {
        ItemActionButton(
            iconRes = R.drawable.ic_boost,
            iconTint = AtomColors.Shades.orange50,
            backgroundColor = AtomColors.Shades.orange90,
            onClick = { },
        )
        ItemActionButton(
            iconRes = R.drawable.ic_boost,
            iconTint = AtomColors.Shades.orange90,
            backgroundColor = AtomColors.Shades.orange50,
            onClick = { },
        )
        ItemActionButton(
            iconRes = R.drawable.ic_play,
            iconTint = AtomColors.Shades.base90,
            backgroundColor = AtomColors.Shades.base50,
            onClick = { },
        )
    }
}

@Composable
fun ItemActionButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    backgroundColor: Color,
    iconTint: Color,
    onClick: () -> Unit
) {
    // One shape instance is shared by background and clip, so the fill and the clipped ripple have
    // identical corners.
    val shape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT)
    // The caller's modifier is applied first, so any padding it adds lies outside the minimum-size
    // box and outside the clickable area.
    Row(
        modifier = modifier
            .defaultMinSize(
                minWidth = ProductTheme.dimensions.FIVE_GRID_UNIT,
                minHeight = ProductTheme.dimensions.FIVE_GRID_UNIT
            )
            .background(backgroundColor, shape)
            .clip(shape)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is fixed at two and a half grid units and has a null content description, so
        // the tile carries no spoken label of its own.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT),
            tint = iconTint
        )
    }
}
