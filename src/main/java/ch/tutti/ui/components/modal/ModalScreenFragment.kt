/*
 * Shows the Compose ModalScreen inside a fragment and turns its callbacks into navigation. The
 * params come from the fragment's navigation arguments. A toggle passes a key-to-selection pair to
 * the setResult extension under MODAL_FILTER_KEY and then navigates up. Back presses and the up
 * action navigate up without passing a result.
 */
package ch.tutti.ui.components.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.extensions.setResult

class ModalScreenFragment : Fragment() {

    /**
     * Resolved lazily on first access, which happens during composition, after the fragment's
     * arguments are attached.
     */
    private val modalScreenParams by lazy {
        navArgs<ModalScreenFragmentArgs>().value.modalScreenParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ModalScreen(
                    modalScreenParams = modalScreenParams,
                    onNavigateUp = { findNavController().navigateUp() },
                    onToggleItems = { key, selectedOptions ->
                        val navController = findNavController()
                        // Without an explicit key, the result is reported under the params' own key
                        navController.setResult(
                            MODAL_FILTER_KEY,
                            (key ?: modalScreenParams.key) to selectedOptions
                        )
                        navController.navigateUp()
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view never stacks a second handler.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    companion object {
        /**
         * The reader of the result must look it up with this same string.
         */
        const val MODAL_FILTER_KEY = "modal-filter-key"
    }
}
