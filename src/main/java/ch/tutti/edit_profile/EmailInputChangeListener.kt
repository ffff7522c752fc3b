/*
 * Forwards each email text change to onViewEvent as a ValueChanged event with the item's key.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.entities.forms.FormItem

internal class EmailInputChangeListener(
    private val onViewEvent: (EditProfileEvent) -> Unit,
    private val formInputItem: FormItem
) : (String) -> Unit {

    override fun invoke(text: String) {
        // The cast runs on every call and throws unless formInputItem is an EmailInput.
        onViewEvent.invoke(
            EditProfileEvent.ValueChanged(
                (formInputItem as FormItem.FormInputItem.EmailInput).key,
                text
            )
        )
    }
}
