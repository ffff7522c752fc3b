/*
 * Sends a ResetValue event for the SingleSelect item's key; a null key is replaced by an empty
 * string.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.entities.forms.FormItem

internal class SingleSelectReset(private val onViewEvent: (EditProfileEvent) -> Unit, private val formInputItem: FormItem) : Function0<Unit> {
    override fun invoke() {
        onViewEvent(EditProfileEvent.ResetValue((formInputItem as FormItem.FormInputItem.SingleSelect).key ?: ""))
    }
}
