/*
 * View model effect carrying the public account id its handler receives.
 */
package ch.tutti.profile.model

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

data class LaunchMyAdsViewEffect(
    val publicAccountId: String,
) : ViewModelEffect
