package ch.tutti.common.ui.compose.widgets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * A square-ish icon button that is at least five grid units on each side, with the icon centered
 * both ways.
 */
@Composable
fun ItemActionButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    backgroundColor: Color,
    iconTint: Color,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT)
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
        // contentDescription is null, so accessibility services announce no label for the icon.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT),
            tint = iconTint
        )
    }
}
