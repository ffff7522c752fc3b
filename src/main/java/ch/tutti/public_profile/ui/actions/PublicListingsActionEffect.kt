/*
 * Sealed set of exactly two effects, so a when over them needs no else branch.
 */
package ch.tutti.public_profile.ui.actions

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

public sealed class PublicListingsActionEffect : ViewModelEffect {
    public data object Dismiss : PublicListingsActionEffect()

    public data object FinishAsBlocked : PublicListingsActionEffect()
}
