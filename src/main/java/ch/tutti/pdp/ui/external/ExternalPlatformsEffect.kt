/*
 * One-off commands from the view model: hand the chosen URL to the caller, or close the sheet.
 */
package ch.tutti.pdp.ui.external

import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ExternalPlatformsEffect : ViewModelEffect {
    data class OpenExternalPlatform(val url: ExternalUrl) : ExternalPlatformsEffect()
    data object Dismiss : ExternalPlatformsEffect()
}
