package ch.tutti.public_profile.ui.actions

import androidx.compose.runtime.Composable

/**
 * Holds one composable lambda as a single shared instance rather than creating it on each call.
 */
internal object `ComposableSingletons$PublicListingsActionsScreenKt` {
    // Shows the actions screen with a no-op action handler
    internal val lambda_1: @Composable () -> Unit = {
        PublicListingsActionsScreen(PublicListingsActionsScreenState, { })
    }
}
