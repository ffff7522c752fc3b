/*
 * Keeps one shared composable that draws FilterButton with 99 applied filters and an empty click
 * handler.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.runtime.Composable

object `ComposableSingletons$FilterButtonKt` {
  @JvmField
  internal var `lambda-1`: @Composable () -> Unit = @Composable {
    FilterButton(
        appliedFiltersCount = 99,
        onClick = {
        },
    )
  }
}
