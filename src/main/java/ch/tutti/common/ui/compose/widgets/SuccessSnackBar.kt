/*
 * Shows a snackbar as primary-coloured text on a light success background, padded one and a half
 * grid units from its surroundings.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Deprecated("Use [StateBar] with base2 effect handling on fragment instead of composable level")
@Composable
fun SuccessSnackBar(snackbarData: SnackbarData) {
    Snackbar(
        modifier = Modifier.padding(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT),
        backgroundColor = AtomColors.System.successExtraLight
    ) {
        // Only the message is rendered, so any action label carried in snackbarData does not
        // appear.
        Text(text = snackbarData.message, color = AtomColors.System.textPrimary)
    }
}
