/*
 * A no-argument callback that asks to open the single-select picker, sending the form item itself
 * in the event.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.forms.FormItem

class OpenSingleSelectListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val formInputItem: FormItem,
) : () -> Unit {
    override fun invoke() {
        // The cast runs on each call and throws unless the item is a SingleSelect.
        onViewEvent(
            AdInsertionEvent.OpenSingleSelect(
                formInputItem as FormItem.FormInputItem.SingleSelect
            )
        )
    }
}
