/*
 * Shows a Compose categories screen and turns the view model's one-off effects into navigation,
 * state-bar messages or a returned leaf category. The composed screen passes every user event to
 * viewModel.onNewEvent, and the fragment reacts in handleEffect. A leaf category can arrive either
 * as a DeliverResult effect or through observeChildResult under LEAF_CATEGORY_ARGUMENT, and both
 * go through deliverResult. The back and result paths both check for a previous back stack entry:
 * if there is one they navigate up, otherwise they finish the host activity with a result code.
 */
package ch.tutti.categories.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.categories.R
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.observeChildResult
import ch.tutti.ui.extensions.setResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CategoriesFragment : BaseFragment2<CategoryScreenState, CategoriesEvent, CategoriesEffect>() {

    companion object {
        /**
         * The same key is used for the back-stack result, the activity Intent extra and the
         * child-result observer, so a leaf category is stored under one name whichever path
         * delivers it.
         */
        const val LEAF_CATEGORY_ARGUMENT = "leaf-category-arg"
    }

    override val viewModel: CategoriesViewModel by viewModel()
    /**
     * Resolved lazily on first use with the activity's root content view as its parameter, so the
     * fragment must be attached to an activity by the first message.
     */
    private val stateBar: StateBar by inject {
        parametersOf(requireActivity().findViewById<View>(android.R.id.content).rootView)
    }

    /**
     * Lazy so getString runs only once the fragment has a context.
     */
    private val retryText by lazy { getString(R.string.retry) }
    private val somethingWentWrongText by lazy { getString(R.string.something_went_wrong) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                val screenState = viewModel.collectViewState().value
                CategoriesScreen(
                    screenState,
                ) { event -> viewModel.onNewEvent(event) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent each time the view is created, so a recreated view asks the view model again; the
        // error retry action sends this same event.
        viewModel.onNewEvent(CategoriesEvent.ScreenOpened)
        // Bound to viewLifecycleOwner so observation stops with the view.
        findNavController().observeChildResult(
            viewLifecycleOwner,
            LEAF_CATEGORY_ARGUMENT,
            ::deliverResult
        )
    }

    override fun handleEffect(effect: CategoriesEffect) {
        when (effect) {
            is CategoriesEffect.DeliverResult -> deliverResult(effect.leafCategoryUiModel)
            CategoriesEffect.NavigateBack -> {
                findNavController().apply {
                    // If there is an earlier destination, back simply pops; if this is the first
                    // destination, the host activity closes with RESULT_CANCELED so the caller
                    // knows nothing was chosen.
                    if (previousBackStackEntry != null) navigateUp()
                    else requireActivity().apply {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
            }

            is CategoriesEffect.NavigateToParentCategory -> {
                findNavController().navigate(
                    CategoriesFragmentDirections.actionCategoriesFragmentToCategoriesModalFragment(
                        parentCategoryTitle = effect.parentCategoryUiModel.name,
                        subcategories = effect.parentCategoryUiModel.subcategories.toTypedArray()
                    )
                )
            }

            CategoriesEffect.ShowError -> {
                stateBar.showConfirmation(
                    string = somethingWentWrongText,
                    actionString = retryText,
                    action = { viewModel.onNewEvent(CategoriesEvent.ScreenOpened) }
                )
            }

            CategoriesEffect.ShowNoInternet -> {
                stateBar.showError(resId = R.string.no_internet_connection)
            }
        }
    }

    // Returns the chosen leaf category to the previous destination, or to the calling activity when there is none
    private fun deliverResult(leafCategory: CategoryUiModel.LeafCategoryUiModel) {
        findNavController().apply {
            if (previousBackStackEntry != null) {
                // The result is set before navigateUp, so it is already stored when this
                // destination is popped.
                setResult(LEAF_CATEGORY_ARGUMENT, leafCategory)
                navigateUp()
            } else requireActivity().apply {
                setResult(Activity.RESULT_OK, Intent().putExtra(LEAF_CATEGORY_ARGUMENT, leafCategory))
                finish()
            }
        }
    }
}
