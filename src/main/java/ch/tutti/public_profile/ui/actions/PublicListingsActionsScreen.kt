/*
 * Renders a rounded, horizontally padded column with a small grey bar centred at the top, followed
 * by one full-width row holding a block icon and the block-user label. Tapping anywhere on that
 * row passes BlockClicked to onViewEvent. The screen only reports the tap upward, and the view
 * model decides what happens next.
 */
package ch.tutti.public_profile.ui.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.public_profile.R

@Suppress("UNUSED_PARAMETER")
@Composable
fun PublicListingsActionsScreen(
    screenState: PublicListingsActionsScreenState,
    onViewEvent: (PublicListingsActionsEvent) -> Unit
) {
    // Clipping comes before padding, so the large shape clips the column's outer bounds. The
    // horizontal padding then insets everything inside it, including the handle and the row.
    Column(
        modifier = Modifier
            .clip(ProductTheme.shapes.large)
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Drag handle
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT)
                .size(
                    width = ProductTheme.dimensions.SIX_GRID_UNIT,
                    height = ProductTheme.dimensions.HALF_GRID_UNIT
                )
                .background(
                    AtomColors.Shades.greyscale85,
                    RoundedCornerShape(ProductTheme.dimensions.HALF_GRID_UNIT)
                )
        )
        // A fixed height of six grid units plus fillMaxWidth make the whole strip the touch
        // target, not just the icon or the text.
        Row(
            modifier = Modifier
                .height(ProductTheme.dimensions.SIX_GRID_UNIT)
                .fillMaxWidth()
                .clickable {
                    // This only emits the event. The view model turns BlockClicked into a
                    // FinishAsBlocked effect, so closing or finishing is left to whoever collects
                    // effects.
                    onViewEvent(PublicListingsActionsEvent.BlockClicked)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The description is null because the label next to the icon already names the action.
            // The tint reuses body1's colour so the icon matches the text.
            Icon(
                painter = painterResource(id = R.drawable.ic_block),
                contentDescription = null,
                tint = ProductTheme.typography.body1.color
            )
            // Inside the Row this acts as a two-grid-unit horizontal gap between the icon and the
            // label.
            Spacer(
                modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT)
            )
            Text(
                text = stringResource(id = R.string.action_block_user),
                style = ProductTheme.typography.body1,
                textAlign = TextAlign.Center
            )
        }
    }
}
