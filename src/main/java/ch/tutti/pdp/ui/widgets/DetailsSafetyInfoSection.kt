/*
 * Renders a tappable safety-info row, preceded by a section divider. Taps anywhere on the padded
 * row go to the caller's callback. The label takes all spare width, and a chevron icon sits at the
 * end.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.pdp.R

@Composable
fun DetailsSafetyInfoSection(
    onSafetyInfoClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The divider is a sibling placed before the Row, so it is outside the clickable area and does
    // not get the caller's modifier; both are placed in whatever layout the caller uses.
    DetailsSectionDivider()
    // clickable comes before padding, so the padding is part of the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onSafetyInfoClicked)
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width left after the spacer and icon, which pushes
        // the chevron to the end.
        Text(
            text = stringResource(R.string.safety_info),
            modifier = Modifier.weight(1f),
            style = ProductTheme.typography.body2.copy(
                color = AtomColors.System.textSecondary,
                fontWeight = FontWeight.Normal,
                fontSize = 17.sp
            ),
        )
        Spacer(modifier = Modifier.width(ProductTheme.dimensions.ONE_GRID_UNIT))
        // A null contentDescription gives the chevron no spoken description; the label text
        // carries the meaning.
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT),
            tint = AtomColors.Shades.base50,
        )
    }
}
