/*
 * Maps a picked segmented UI option back to the domain option with the same value and sends that
 * option as SegmentedControlOptionClicked.
 */
package ch.tutti.edit_profile

import ch.tutti.common.ui.models.SegmentedOptionUiModel
import ch.tutti.common_domain.entities.forms.FormItem

internal class SegmentedInputSelection(private val formInputItem: FormItem, private val onViewEvent: (EditProfileEvent) -> Unit) : Function1<SegmentedOptionUiModel, Unit> {
    override fun invoke(selected: SegmentedOptionUiModel) {
        // Throws if no domain option has the selected value.
        val selectedValue = (formInputItem as FormItem.FormInputItem.SegmentedInput).options.first { it.value == selected.value }
        onViewEvent(EditProfileEvent.SegmentedControlOptionClicked(selectedValue))
    }
}
