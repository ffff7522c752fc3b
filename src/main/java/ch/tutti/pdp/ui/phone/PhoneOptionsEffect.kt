/*
 * Effects the phone options view model emits, each one mirroring exactly one view event.
 */
package ch.tutti.pdp.ui.phone

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class PhoneOptionsEffect : ViewModelEffect {
    data object Call : PhoneOptionsEffect()
    data object Sms : PhoneOptionsEffect()
    data object Dismiss : PhoneOptionsEffect()
}
