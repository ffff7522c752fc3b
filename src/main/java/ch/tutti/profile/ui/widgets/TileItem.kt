/*
 * Renders one clickable list row: an optional leading icon, a text label that fills the free
 * width, an optional badge that fades in and out, and a trailing chevron. Each color parameter
 * overrides a default when given. Otherwise the icon follows the ambient content color and alpha,
 * the text follows body1, and the chevron uses the theme's secondary color. The whole row, padding
 * included, is the click target.
 */
package ch.tutti.profile.ui.widgets

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Badge
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.ripple
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun TileItem(
    @DrawableRes iconRes: Int?,
    modifier: Modifier = Modifier,
    iconColor : Color? = null,
    textColor: Color? = null,
    chevronColor : Color? = null,
    text: String,
    badgeText: String? = null,
    fontWeight: FontWeight? = FontWeight.Normal,
    textVerticalPadding: Dp = ProductTheme.dimensions.TWO_GRID_UNIT,
    iconSize: Dp = ProductTheme.dimensions.FIVE_GRID_UNIT,
    onClick: () -> Unit,
) {
    // The bounded ripple keeps the press feedback inside the row's bounds.
    val indication: Indication = ripple(bounded = true)
    // Remembering the source keeps the same instance across recompositions, so a press in progress
    // keeps its ripple state.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier comes first, so any padding it adds lies outside the background and
    // the click area. Background and clickable come before the inner padding, so the ripple and
    // the surface color also cover that padding.
    val finalModifier = modifier
        .background(AtomColors.System.surfaceMain)
        .clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClick,
        )
        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT, vertical = 0.dp)
    Row(
        modifier = finalModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null iconRes no icon is drawn, and the text starts right after the row padding.
        if (iconRes != null) {
            val tintColor =
                iconColor ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = tintColor
            )
        }
        // weight(1f) gives the label all the width left over, which pushes the badge and chevron
        // to the end edge.
        Text(
            text = text,
            modifier = Modifier
                .padding(
                    horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                    vertical = textVerticalPadding
                )
                .weight(1f),
            style = ProductTheme.typography.body1.copy(
                color = textColor ?: ProductTheme.typography.body1.color,
                fontWeight = fontWeight,
            )
        )
        AnimatedVisibility(
            visible = badgeText != null,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // This check is needed for the smart cast. Once badgeText turns null, the exit fade
            // runs over this empty branch, so the badge's content is already gone while it fades.
            if(badgeText != null){
                Badge(
                    backgroundColor = ProductTheme.colors.primary,
                ) {
                    Text(
                        text = badgeText,
                        style = ProductTheme.typography.body2.copy(color = ProductTheme.colors.surface),
                    )
                }
            }
        }
        // The spacer keeps the gap before the chevron whether or not a badge is shown.
        Spacer(Modifier.width(ProductTheme.dimensions.ONE_GRID_UNIT))
        val tintColor = chevronColor ?: ProductTheme.colors.secondary
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT),
            tint = tintColor
        )
    }
}
