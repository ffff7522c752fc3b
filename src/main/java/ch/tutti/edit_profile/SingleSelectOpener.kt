/*
 * Asks the view-event handler to open a single-select picker for this item, which must be a
 * SingleSelect.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.entities.forms.FormItem

internal class SingleSelectOpener(private val onViewEvent: (EditProfileEvent) -> Unit, private val formInputItem: FormItem) : Function0<Unit> {
    override fun invoke() {
        onViewEvent(EditProfileEvent.OpenSingleSelect(formInputItem as FormItem.FormInputItem.SingleSelect))
    }
}
