/*
 * Draws a tappable card with a dark gradient background, a lock icon and centred promotional text
 * below it, and provides a preview of that card. The caller supplies the tap handler and can add
 * outer layout through the modifier, which is applied first so the card's own click, clip,
 * background and padding come after it.
 */
package ch.tutti.edit_profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun ProFeaturesBanner(modifier: Modifier = Modifier, onClick: () -> Unit) {

    // The interaction source is remembered so it survives recomposition, the gradient background
    // is clipped to the theme's medium shape, and padding applies only horizontally.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .clip(ProductTheme.shapes.medium)
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        Color(0xFF58595B),
                        Color(0xFF0E0E0E)
                    )
                ),
            )
            .padding(horizontal = ProductTheme.dimensions.THREE_GRID_UNIT, vertical = 0.dp)
    ) {
        // The icon comes from drawable resources, and a two-grid-unit gap separates it from the
        // text.
        Image(
            painter = painterResource(id = R.drawable.ic_lock_circle),
            contentDescription = "Lock icon"
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
        // The body2 style is copied with a light surface colour for contrast on the dark gradient
        // and a fixed 15sp size that replaces the style's own size.
        Text(
            textAlign = TextAlign.Center,
            text = stringResource(id = R.string.pro_features_banner),
            style = ProductTheme.typography.body2.copy(
                color = AtomColors.System.surfaceLight,
                fontSize = 15.sp
            )
        )
    }
}


/**
 * Preview that renders the banner inside AppTheme with a click handler that does nothing.
 */
@Preview
@Composable
fun ProFeaturesBannerPreview() {
    AppTheme {
        ProFeaturesBanner(onClick = {  })
    }
}
