/*
 * Shows an error message in a Material snackbar styled with the product theme's error colors and
 * padded by one and a half grid units. If the snackbar data has an action label, a text button is
 * added that shows the label and calls the data's action when clicked.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import java.util.Locale

@Deprecated("Use [StateBar] with base2 effect handling on fragment instead of composable level")
@Composable
fun ErrorSnackBar(snackBarData: SnackbarData) {
    // Only a non-null label gets an action button, so a plain message shows no empty button.
    if (snackBarData.actionLabel != null) {
        Snackbar(
            modifier = Modifier.padding(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT),
            action = {
                TextButton(onClick = { snackBarData.performAction() }) {
                    // The label is uppercased with Locale.ROOT so it does not change with the
                    // device language, for example "retry" becomes "RETRY".
                    Text(
                        text = snackBarData.actionLabel?.uppercase(Locale.ROOT).toString(),
                        color = ProductTheme.colors.secondary,
                        style = ProductTheme.typography.button
                    )
                }
            },
            backgroundColor = ProductTheme.colors.error,
            content = {
                Text(
                    text = snackBarData.message,
                    color = ProductTheme.colors.onError
                )
            }
        )
    } else {
        // Without a label, only the message is shown, with the same padding and colors.
        Snackbar(
            modifier = Modifier.padding(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT),
            backgroundColor = ProductTheme.colors.error,
            content = {
                Text(
                    text = snackBarData.message,
                    color = ProductTheme.colors.onError
                )
            }
        )
    }
}
