/*
 * Implements ProfileComposableInjector by handing the call to the
 * ProfileFragment.devToolsComposable extension, so its content decides what dev tools show.
 */
package ch.tutti.profile

import androidx.compose.runtime.Composable
import ch.tutti.profile.ui.ProfileComposableInjector
import ch.tutti.profile.ui.ProfileFragment
import ch.tutti.profile.ui.ProfileViewEvent

class ProfileComposableInjectorImpl : ProfileComposableInjector {

    @Composable
    override fun devToolsComposable(
        profileFragment: ProfileFragment,
        onEvent: (ProfileViewEvent) -> Unit,
    ): (@Composable () -> Unit)? = with(profileFragment) {
        // With one argument this resolves to the extension, not this override, and that extension
        // returns null.
        devToolsComposable(onEvent)
    }

}
