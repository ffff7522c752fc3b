package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.profile.R

/**
 * Holds the banner button label as one shared value, so every composition receives the same lambda
 * instance instead of a new one.
 */
object ComposableSingletonsNoSubscriptionCardKt {

    // "Learn more" label of the subscription banner button, drawn in the primary color.
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.menu_subscription_banner_learn_more),
            style = ProductTheme.typography.button.copy(color = ProductTheme.colors.primary),
        )
    }
}
