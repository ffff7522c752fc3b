/*
 * Turns each screen event into the effect of the same name and leaves the fixed state untouched.
 * The when statement covers every subtype of the sealed event class, so a new event must be mapped
 * here before the code compiles.
 */
package ch.tutti.pdp.ui.phone

import ch.tutti.ui.viewmodel.BaseViewModel2

internal class PhoneOptionsViewModel :
    BaseViewModel2<PhoneOptionsScreenState, PhoneOptionsEvent, PhoneOptionsEffect>(
        initialState = PhoneOptionsScreenState
    ) {
    override suspend fun handleViewEvent(event: PhoneOptionsEvent) {
        when (event) {
            PhoneOptionsEvent.CallClicked -> onNewEffect(PhoneOptionsEffect.Call)
            PhoneOptionsEvent.SmsClicked -> onNewEffect(PhoneOptionsEffect.Sms)
            PhoneOptionsEvent.Dismiss -> onNewEffect(PhoneOptionsEffect.Dismiss)
        }
    }
}
