/*
 * Reports a click on a segmented control as an event that carries the matching form option rather
 * than the UI model.
 */
package ch.tutti.ad_insertion

import ch.tutti.common.ui.models.SegmentedOptionUiModel
import ch.tutti.common_domain.entities.forms.FormItem

class SegmentedOptionSelectListener(
    private val formInputItem: FormItem,
    private val onViewEvent: (AdInsertionEvent) -> Unit
) : (SegmentedOptionUiModel) -> Unit {
    /**
     * Options are matched by value only. If no form option has the clicked value, first throws
     * NoSuchElementException, and if several options share the value, the earliest one wins.
     */
    override fun invoke(itemClicked: SegmentedOptionUiModel) {
        // Maps the selected UI option back to the form's segmented option
        val selectAdInsertionOption = (formInputItem as FormItem.FormInputItem.SegmentedInput)
            .options
            .first { it.value == itemClicked.value }

        onViewEvent(
            AdInsertionEvent.SegmentedControlOptionClicked(
                selectAdInsertionOption
            )
        )
    }
}
