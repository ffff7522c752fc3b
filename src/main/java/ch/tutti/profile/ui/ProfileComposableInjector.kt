package ch.tutti.profile.ui

import androidx.compose.runtime.Composable

interface ProfileComposableInjector {
    @Composable
    fun devToolsComposable(
        profileFragment: ProfileFragment,
        onEvent: (ProfileViewEvent) -> Unit,
    ): (@Composable () -> Unit)?
}
