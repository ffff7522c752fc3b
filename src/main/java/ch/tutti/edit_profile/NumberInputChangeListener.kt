/*
 * Forwards each number field's text to onViewEvent as a ValueChanged event, keeping it as a
 * String.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.entities.forms.FormItem

internal class NumberInputChangeListener(
    private val onViewEvent: (EditProfileEvent) -> Unit,
    private val formInputItem: FormItem
) : (String) -> Unit {

    override fun invoke(text: String) {
        // The cast runs on every call and throws unless formInputItem is a NumberInput.
        onViewEvent.invoke(
            EditProfileEvent.ValueChanged(
                (formInputItem as FormItem.FormInputItem.NumberInput).key,
                text
            )
        )
    }
}
