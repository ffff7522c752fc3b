/*
 * Reports each edit of an email form field as a value-changed event keyed by that field.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.forms.FormItem

class EmailValueChangedListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val formInputItem: FormItem,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The cast runs on every call, not at construction, and throws ClassCastException unless
        // the item is an EmailInput.
        onViewEvent(
            AdInsertionEvent.ValueChanged(
                key = (formInputItem as FormItem.FormInputItem.EmailInput).key,
                value = value
            )
        )
    }
}
