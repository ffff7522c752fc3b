/*
 * Draws a rounded Surface around arbitrary content, animates size changes and can handle taps. The
 * caller's modifier comes first, then a transparent zero-width border and a clip to the same one
 * and a half grid unit rounded shape, then a 300 ms LinearOutSlowIn size animation, and last the
 * click modifier built here. A null onClick leaves the card with no click handling and no ripple.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme

@Composable
fun ProfileCard(
    onClick: (() -> Unit)? = null,
    backgroundColor: Color = ProductTheme.colors.surface,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val cardModifier = if(onClick != null) {
        val rippleIndication = ripple(bounded = false)
        // The remembered interaction source tracks press state for the ripple and survives
        // recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = rippleIndication,
            onClick = remember(onClick) { { onClick.invoke() } }
        )
    } else {
        Modifier
    }

    // Because clip comes before cardModifier, the unbounded ripple stays inside the rounded shape.
    Surface(
        modifier = modifier
            .border(
                border = BorderStroke(
                    width = 0.dp,
                    color = Color.Transparent
                ),
                shape = RoundedCornerShape(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT)
            )
            .clip(RoundedCornerShape(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
            .animateContentSize(animationSpec = tween(300, easing = LinearOutSlowInEasing))
            .then(cardModifier),
        color = backgroundColor
    ) {
        content()
    }
}
