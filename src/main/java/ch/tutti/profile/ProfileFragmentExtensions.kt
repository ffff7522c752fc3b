/*
 * Dev tools hooks for the profile screen. Here both do nothing and supply no content.
 */
package ch.tutti.profile

import androidx.compose.runtime.Composable
import ch.tutti.profile.ui.ProfileFragment
import ch.tutti.profile.ui.ProfileViewEvent

@Composable
fun ProfileFragment.devToolsComposable(onEvent: (ProfileViewEvent) -> Unit): (@Composable () -> Unit)? =
    null

internal fun ProfileFragment.launchDevTools() {
}
