/*
 * Draws a clickable empty-image tile: a light rounded box, full width and 160 dp tall, with a
 * camera icon centred above a caption. The caller supplies the caption and the click action, and
 * the tile keeps no state of its own.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun ImagePlaceholder(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
) = Column(
    modifier = modifier
        .background(
            color = AtomColors.Shades.base97,
            shape = ProductTheme.shapes.medium,
        )
        .clip(
            shape = ProductTheme.shapes.medium,
        )
        .clickable {
            // Clipping comes before clickable in the chain, so the press ripple stays inside the
            // rounded shape instead of spilling into the square corners.
            onClick()
        }
        .fillMaxWidth()
        .height(160.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // The icon is decorative, so it has no content description; the caption below carries the
    // meaning for accessibility services.
    Image(
        painter = painterResource(R.drawable.ic_photo_camera),
        contentDescription = null,
    )
    // The body1 style is copied with a mid-grey shade and semibold weight, leaving the theme's own
    // style unchanged.
    Text(
        text = text,
        style = ProductTheme.typography.body1.copy(
            color = AtomColors.Shades.base50,
            fontWeight = FontWeight.SemiBold,
        ),
    )
}
