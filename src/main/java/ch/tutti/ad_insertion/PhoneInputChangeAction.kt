/*
 * Turns a text-change callback into a ValueChanged event keyed by a phone input. The stored item
 * must be a PhoneInput, or the cast throws.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.forms.FormItem

internal class PhoneInputChangeAction(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val formInputItem: FormItem,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onViewEvent(AdInsertionEvent.ValueChanged((formInputItem as FormItem.FormInputItem.PhoneInput).key, value))
    }
}
