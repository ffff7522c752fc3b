/*
 * Renders an action bar for managing an ad, with one labelled filled button at the start edge and
 * three square icon buttons grouped at the end edge. It keeps no state of its own. Each button
 * simply forwards its click to one of the four lambdas the caller supplies, so the caller decides
 * what each action does. Every button also carries a test tag so UI tests can find it.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.FilledIconButton
import ch.tutti.common.ui.compose.widgets.ItemActionButton
import ch.tutti.pdp.R

/**
 * Manage ad options: promote, edit, pause and delete.
 */

@Composable
fun DetailsManageAdOptions(
    modifier: Modifier = Modifier,
    onBumpClicked: () -> Unit,
    onEditClicked: () -> Unit,
    onPauseClicked: () -> Unit,
    onDeleteClicked: () -> Unit
) {
    val backgroundColor = ProductTheme.colors.surface
    // Local alias so the button colours below can be written as shades.x.
    val shades = AtomColors.Shades
    // SpaceBetween with exactly two children pushes the promote button to the start and the icon
    // group to the end. Because background is applied before padding, the padded margin is filled
    // with the surface colour too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the height is fixed, so the width follows the icon and label. Since enabled is
        // hard-coded to true, the button never greys out.
        FilledIconButton(
            modifier = Modifier
                .height(ProductTheme.dimensions.SIX_GRID_UNIT)
                .testTag("pdp_action_promote"),
            iconPainter = painterResource(R.drawable.ic_boost),
            text = stringResource(R.string.action_promote),
            colors = ButtonDefaults.buttonColors(backgroundColor = shades.orange50),
            enabled = true,
            onClick = onBumpClicked
        )

        // Inside the group, the three buttons sit ONE_GRID_UNIT apart. The outer row's
        // CenterVertically still centres the group as a whole against the promote button.
        Row(
            horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
            verticalAlignment = Alignment.Top
        ) {
            // The edit, pause and delete buttons share size, tint and background, and differ only
            // in icon, tag and callback. A visual change must therefore be made in all three
            // places.
            ItemActionButton(
                modifier = Modifier
                    .size(ProductTheme.dimensions.SIX_GRID_UNIT)
                    .testTag("pdp_action_edit"),
                iconRes = R.drawable.ic_edit,
                iconTint = shades.base90,
                backgroundColor = shades.base50,
                onClick = onEditClicked
            )
            ItemActionButton(
                modifier = Modifier
                    .size(ProductTheme.dimensions.SIX_GRID_UNIT)
                    .testTag("pdp_action_pause"),
                iconRes = R.drawable.ic_pause_new,
                iconTint = shades.base90,
                backgroundColor = shades.base50,
                onClick = onPauseClicked
            )

            ItemActionButton(
                modifier = Modifier
                    .size(ProductTheme.dimensions.SIX_GRID_UNIT)
                    .testTag("pdp_action_delete"),
                iconRes = R.drawable.ic_delete_new,
                iconTint = shades.base90,
                backgroundColor = shades.base50,
                onClick = onDeleteClicked
            )
        }
    }
}
