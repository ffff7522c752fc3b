/*
 * Turns a text-change callback into a ValueChanged event keyed by a number input. The stored item
 * must be a NumberInput, or the cast throws.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.forms.FormItem

internal class NumberInputChangeAction(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val formInputItem: FormItem,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onViewEvent(AdInsertionEvent.ValueChanged((formInputItem as FormItem.FormInputItem.NumberInput).key, value))
    }
}
