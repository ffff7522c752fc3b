/*
 * Keeps one composable button label in a singleton object, so the lambda is created only once.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.profile.R

/**
 * With its `RowScope` receiver, the lambda fits any slot whose content runs inside a Row.
 */
object ComposableSingletonsSubscriptionCardKt {

    // "Manage subscription" button label, drawn in the primary color.
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.manage_subscription),
            style = ProductTheme.typography.button.copy(color = ProductTheme.colors.primary),
        )
    }
}
