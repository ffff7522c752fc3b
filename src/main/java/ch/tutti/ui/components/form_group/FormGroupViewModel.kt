/*
 * Holds the state of a screen that edits one group of form fields, seeded from the "params" entry
 * in the SavedStateHandle. UI events enter through handleViewEvent. Value changes and resets go to
 * the UpdateForm use case, which returns recomputed items, values, errors and nested fields.
 * Segmented option clicks are applied locally without the use case. Going back emits an effect
 * that carries the group's current state.
 */
package ch.tutti.ui.components.form_group

import androidx.lifecycle.SavedStateHandle
import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem.FormInputItem.SegmentedInput
import ch.tutti.common_domain.entities.forms.FormItem.FormInputItem.SegmentedInput.SegmentedOption
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.forms.UpdateForm
import ch.tutti.ui.viewmodel.BaseViewModel2

/**
 * Every initial field reads the same "params" entry separately. When that entry is absent, each
 * field falls back to an empty default, so the screen starts with no items, values, errors or
 * disabled fields.
 */
class FormGroupViewModel(
    private val updateForm: UpdateForm,
    savedStateHandle: SavedStateHandle,
    languageManager: LanguageManager,
) : BaseViewModel2<
        FormGroupScreenState,
        FormGroupEvent,
        FormGroupEffect,
        >(
    initialState = FormGroupScreenState(
        groupId = savedStateHandle.get<FormGroupScreenParams>("params")?.groupId ?: "",
        formItems = savedStateHandle.get<FormGroupScreenParams>("params")?.items ?: emptyList(),
        labelLocalisations = savedStateHandle.get<FormGroupScreenParams>("params")?.localisations
            ?: FormsGroupingLabelLocalisations("", "", ""),
        languageManager = languageManager,
        values = savedStateHandle.get<FormGroupScreenParams>("params")?.values ?: emptyMap(),
        errorsMap = savedStateHandle.get<FormGroupScreenParams>("params")?.errorsMap ?: emptyMap(),
        nestedFieldsMap = savedStateHandle.get<FormGroupScreenParams>("params")?.nestedFieldsMap ?: emptyMap(),
        disabledList = savedStateHandle.get<FormGroupScreenParams>("params")?.disabledList ?: emptyList(),
    ),
) {

    /**
     * ResetValue goes through handleValueChanged with a null value, so a reset follows the same
     * update and error path as an edit.
     */
    override suspend fun handleViewEvent(event: FormGroupEvent) {
        when (event) {
            FormGroupEvent.NavigateBack -> {
                val groupId = currentState.groupId
                val values = currentState.values
                val errorsMap = currentState.errorsMap
                val formItems = currentState.formItems
                val nestedFieldsMap = currentState.nestedFieldsMap
                // The effect takes a snapshot of the values, errors, items and nested fields as
                // they are at this moment, so the receiver gets the edited group in one piece.
                onNewEffect(
                    FormGroupEffect.NavigateBack(
                        groupId = groupId,
                        values = values,
                        formItems = formItems,
                        errorsMap = errorsMap,
                        nestedFields = nestedFieldsMap,
                    ),
                )
            }

            is FormGroupEvent.ValueChanged -> handleValueChanged(event.key, event.value)
            is FormGroupEvent.OpenSingleSelect -> {
                // The value already stored under the select's key is passed along, or null if that
                // key has no value yet.
                onNewEffect(
                    FormGroupEffect.OpenSingleSelect(
                        event.singleSelect,
                        currentState.values[event.singleSelect.key] as String?,
                    ),
                )
            }

            is FormGroupEvent.SegmentedControlOptionClicked ->
                handleSegmentedControlOptionClicked(event.item)

            is FormGroupEvent.ResetValue -> handleValueChanged(event.key, null)
        }
    }

    /**
     * Sets loading first, then awaits the use case. Loading is cleared on both the success path
     * and the failure path, so the flag never stays on after a call.
     */
    private suspend fun handleValueChanged(
        key: String,
        value: String?,
    ) {
        onNewState(
            currentState.copy(loading = true),
        )

        val formItems = currentState.formItems
        val inputValues = currentState.values
        val errorsMap = currentState.errorsMap
        val nestedFieldsMap = currentState.nestedFieldsMap

        // The use case gets the whole current form snapshot together with the changed key and
        // value, which is null for a reset. It returns the form state in a Result.
        val result = updateForm.invoke(
            key = key,
            value = value,
            currentFormItems = formItems,
            currentInputValues = inputValues,
            currentErrorsMap = errorsMap,
            currentNestedFieldsMap = nestedFieldsMap,
        )

        // Extract values from result
        result.getOrNull()?.let { formState ->
            onNewState(
                currentState.copy(
                    formItems = formState.formItems,
                    values = formState.inputValues,
                    errorsMap = formState.errorsMap,
                    nestedFieldsMap = formState.nestedFieldsMap,
                    loading = false,
                ),
            )
        } ?: run {
            // On failure only the loading flag changes, so the items, values and errors from
            // before the edit stay as they were.
            onNewEffect(FormGroupEffect.ShowConfigUpdateError)
            onNewState(currentState.copy(loading = false))
        }
    }

    /**
     * Does not go through UpdateForm, so nothing dependent is recomputed. It only clears the error
     * for the owning input and stores the chosen value. If no segmented input contains the option,
     * nothing changes. If two inputs hold an equal option, the first input in the list wins.
     */
    private fun handleSegmentedControlOptionClicked(
        segmentedOption: SegmentedOption,
    ) {
        // Find the segmented input whose options contain the clicked option
        val currentSegmentedInput = currentState.formItems
            .filterIsInstance<SegmentedInput>()
            .firstOrNull { segmentedInput ->
                segmentedInput.options.contains(segmentedOption)
            } ?: return

        onNewState(
            currentState.copy(
                errorsMap = currentState
                    .errorsMap
                    .toMutableMap()
                    .apply { remove(currentSegmentedInput.key) },
                values = currentState
                    .values
                    .toMutableMap()
                    .apply {
                        // This replaces any earlier selection stored under the same input key.
                        put(currentSegmentedInput.key, segmentedOption.value)
                    },
            ),
        )
    }
}
