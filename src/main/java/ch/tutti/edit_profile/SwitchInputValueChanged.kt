/*
 * Sends a switch toggle as a ValueChanged event for the switch input's key, with the Boolean
 * turned into the text true or false.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.entities.forms.FormItem

internal class SwitchInputValueChanged(private val onViewEvent: (EditProfileEvent) -> Unit, private val formInputItem: FormItem) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        onViewEvent(
            EditProfileEvent.ValueChanged(
                (formInputItem as FormItem.FormInputItem.SwitchInput).key,
                checked.toString(),
            ),
        )
    }
}
