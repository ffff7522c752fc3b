/*
 * Reports each edit of a multiline text field as a value-changed event keyed by that field.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.forms.FormItem

class TextMultilineValueListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val formInputItem: FormItem,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The cast runs on every edit and throws unless the item is a TextMultilineInput.
        onViewEvent(
            AdInsertionEvent.ValueChanged(
                key = (formInputItem as FormItem.FormInputItem.TextMultilineInput).key,
                value = value,
            )
        )
    }
}
