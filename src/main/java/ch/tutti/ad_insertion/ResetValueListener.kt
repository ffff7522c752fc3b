/*
 * A no-argument callback that asks to reset a single-select field, named by its key.
 */
package ch.tutti.ad_insertion

import ch.tutti.common_domain.entities.forms.FormItem

class ResetValueListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
    private val formInputItem: FormItem,
) : () -> Unit {
    override fun invoke() {
        // orEmpty turns a null key into an empty string, so the event always carries a non-null
        // key.
        onViewEvent(
            AdInsertionEvent.ResetValue(
                (formInputItem as FormItem.FormInputItem.SingleSelect).key.orEmpty()
            )
        )
    }
}
