/*
 * Turns a switch toggle into a ValueChanged event that sends the checked state as the text "true"
 * or "false". The stored item must be a SwitchInput.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.forms.FormItem

internal class SwitchInputChangeAction(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val formInputItem: FormItem,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onViewEvent(AdInsertionEvent.ValueChanged((formInputItem as FormItem.FormInputItem.SwitchInput).key, checked.toString()))
    }
}
