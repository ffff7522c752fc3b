/*
 * Draws a column with rounded corners: a small grey bar centered at the top, then two full-width
 * rows that can be tapped, one to call and one to send an SMS. The rows take no action themselves;
 * each tap only passes its event to onViewEvent, and the caller decides how to respond. The
 * composable holds no state, and it never sends Dismiss. A preview renders it inside AppTheme.
 */
package ch.tutti.pdp.ui.phone

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.pdp.R

@Composable
fun PhoneOptionsScreen(onViewEvent: (PhoneOptionsEvent) -> Unit) {
    // Clipping the whole column to the theme's large shape rounds its corners, and it keeps the
    // rows' click ripples inside that outline.
    Column(
        modifier = Modifier
            .clip(ProductTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bar is six grid units wide and half a unit tall. Its corner radius equals its
        // height, which is more than half the height, so the ends are fully round. Padding comes
        // before size, so it adds space around the bar instead of shrinking it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    vertical = ProductTheme.dimensions.TWO_GRID_UNIT,
                    horizontal = ProductTheme.dimensions.ONE_GRID_UNIT
                )
                .size(ProductTheme.dimensions.SIX_GRID_UNIT, ProductTheme.dimensions.HALF_GRID_UNIT)
                .background(
                    color = AtomColors.Shades.greyscale85,
                    shape = RoundedCornerShape(ProductTheme.dimensions.HALF_GRID_UNIT)
                )
        )

        // clickable comes before padding, so the whole padded, full-width row responds to taps,
        // not just the text.
        Text(
            text = stringResource(R.string.action_call),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onViewEvent(PhoneOptionsEvent.CallClicked) }
                .padding(
                    horizontal = ProductTheme.dimensions.THREE_GRID_UNIT,
                    vertical = ProductTheme.dimensions.TWO_GRID_UNIT
                ),
            style = ProductTheme.typography.body1,
            textAlign = TextAlign.Start,
        )

        // Same layout as the call row; only the label and the event it sends are different.
        Text(
            text = stringResource(R.string.action_send_sms),
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onViewEvent(PhoneOptionsEvent.SmsClicked) }
                .padding(
                    horizontal = ProductTheme.dimensions.THREE_GRID_UNIT,
                    vertical = ProductTheme.dimensions.TWO_GRID_UNIT
                ),
            style = ProductTheme.typography.body1,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * The preview passes a lambda that does nothing, so tapping a row in the preview has no effect.
 */
@Preview(showBackground = true)
@Composable
fun PhoneOptionsScreenPreview() {
    AppTheme {
        PhoneOptionsScreen {}
    }
}
