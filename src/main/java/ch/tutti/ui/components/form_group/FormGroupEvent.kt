/*
 * Defines the closed set of user actions a form group view can send, each a ViewEvent subtype that
 * a when-expression can match exhaustively.
 */
package ch.tutti.ui.components.form_group

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.core.view.events.ViewEvent

sealed class FormGroupEvent : ViewEvent {
    object NavigateBack : FormGroupEvent()

    data class ResetValue(val key: String) : FormGroupEvent()

    data class ValueChanged(
        val key: String,
        val value: String,
    ) : FormGroupEvent()

    /**
     * Unlike the effect with the same name, this carries only the item and no selected option.
     */
    data class OpenSingleSelect(
        val singleSelect: FormItem.FormInputItem.SingleSelect,
    ) : FormGroupEvent()

    data class SegmentedControlOptionClicked(
        val item: FormItem.FormInputItem.SegmentedInput.SegmentedOption,
    ) : FormGroupEvent()
}
