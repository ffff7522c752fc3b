/*
 * Hosts the form group screen in Compose: it draws whatever state the view model exposes and turns
 * each UI event into a view model event. The view model answers with one-off effects, handled in
 * handleEffect. NavigateBack hands the finished form back to the previous destination under
 * FORM_GROUP_RESULT_KEY and then pops. OpenSingleSelect opens the modal select graph, and the
 * option picked there comes back through observeNavigationResults as a ValueChanged event. A
 * system back press is not a plain pop: it goes to the view model as a NavigateBack event.
 */
package ch.tutti.ui.components.form_group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.editprofile.ui.FormGroupScreen
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.modal.ModalOption
import ch.tutti.ui.components.modal.ModalScreenParams
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.observeChildResult
import ch.tutti.ui.extensions.setResult
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("TooManyFunctions")
class FormGroupFragment : BaseFragment2<
        FormGroupScreenState,
        FormGroupEvent,
        FormGroupEffect>() {

    /**
     * Resolved through Koin and scoped to this fragment, so the same instance survives view
     * recreation.
     */
    override val viewModel: FormGroupViewModel by viewModel()

    /**
     * Runs once for each effect the view model emits.
     */
    override fun handleEffect(effect: FormGroupEffect) {
        when (effect) {
            is FormGroupEffect.NavigateBack -> {
                // The group id, items, values, errors and nested fields are all packed into one
                // result object, which the calling screen reads under FORM_GROUP_RESULT_KEY.
                findNavController().setResult(
                    FORM_GROUP_RESULT_KEY,
                    FormGroupScreenResult(
                        groupId = effect.groupId,
                        formItems = effect.formItems,
                        values = effect.values,
                        errorsMap = effect.errorsMap,
                        nestedFieldsMap = effect.nestedFields
                    )
                )
                // Runs after setResult, so the result is already stored when the previous
                // destination becomes current again.
                findNavController().navigateUp()
            }

            is FormGroupEffect.OpenSingleSelect -> {
                // The title uses the label and falls back to the placeholder when the label is
                // null. Each option is mapped one to one into a ModalOption with the same key,
                // value, label and placeholder.
                val params = ModalScreenParams.ModalSingleSelectParams(
                    key = effect.singleSelect.key,
                    title = effect.singleSelect.label ?: effect.singleSelect.placeholder,
                    selectedOption = effect.selectedOption,
                    options = effect.singleSelect.options
                        .map { item ->
                            ModalOption(
                                key = item.key,
                                value = item.value,
                                label = item.label,
                                placeholder = item.placeholder
                            )
                        }
                )

                findNavController().navigate(
                    FormGroupFragmentDirections.actionFormGroupToModalSelectNavGraph(
                        params
                    )
                )
            }

            // Nothing is done for this effect here.
            FormGroupEffect.ShowConfigUpdateError -> {
                Unit
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built from a ComposeView instead of an inflated layout. The screen
        // recomposes each time the collected view state changes.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val viewState by viewModel.collectViewState()
                    FormGroupScreen(
                        screenState = viewState,
                        onViewEvent = { event -> viewModel.onNewEvent(event) }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with the view lifecycle, so a result delivered while the view exists reaches
        // the view model.
        observeNavigationResults()

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        // While the view is active, it replaces the default back pop with a NavigateBack event.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = viewLifecycleOwner,
            onBackPressed = {
                viewModel.onNewEvent(FormGroupEvent.NavigateBack)
            }
        )
    }

    companion object {
        /**
         * The screen that opened this fragment must observe this same key to receive the
         * FormGroupScreenResult.
         */
        const val FORM_GROUP_RESULT_KEY = "form_group_result_key"
    }

    // Applies the option picked in the single-select modal to the form
    private fun observeNavigationResults() {
        // The key "modal-filter-key" must match the one the modal uses when it sets its result. In
        // the Pair, first is the field key and second is the list of picked values. Only the first
        // value is used, and an empty list throws NoSuchElementException.
        findNavController().observeChildResult<
                Pair<String, List<String>>>(
            owner = viewLifecycleOwner,
            key = "modal-filter-key",
            onConsume = { result ->
                viewModel.onNewEvent(
                    FormGroupEvent.ValueChanged(
                        key = result.first,
                        value = result.second.first()
                    )
                )
            }
        )
    }
}
