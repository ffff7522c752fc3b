/*
 * Supplies a disposable-effect result whose cleanup does nothing.
 */
package ch.tutti.public_profile.ui

import androidx.compose.runtime.DisposableEffectResult

class LoadedProfileContentDisposable : DisposableEffectResult {
    override fun dispose() {
    }
}
