/*
 * Forwards edited phone text as a ValueChanged event keyed by the phone input's key; formInputItem
 * must be a PhoneInput or the cast throws.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.entities.forms.FormItem

internal class PhoneInputValueChanged(private val onViewEvent: (EditProfileEvent) -> Unit, private val formInputItem: FormItem) : Function1<String, Unit> {
    override fun invoke(value: String) {
        onViewEvent(
            EditProfileEvent.ValueChanged(
                (formInputItem as FormItem.FormInputItem.PhoneInput).key,
                value,
            ),
        )
    }
}
