/*
 * Keeps one shared composable lambda that draws CreateSavedSearchButton in its EXPANDED state with
 * a click handler that does nothing.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.runtime.Composable
import ch.tutti.srp.ui.CreateSavedSearchButtonState

object `ComposableSingletons$CreateSavedSearchButtonKt` {
  @JvmField
  internal var `lambda-1`: @Composable () -> Unit = @Composable {
    CreateSavedSearchButton(
        buttonState = CreateSavedSearchButtonState.EXPANDED,
        onClick = {
        },
    )
  }
}
