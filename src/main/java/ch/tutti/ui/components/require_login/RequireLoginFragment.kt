/*
 * Hosts a Compose prompt asking the user to log in, whose texts and image come from fragment
 * arguments that newInstance writes and the Koin view model factory reads back. The composable
 * renders the collected state and passes its events to the view model's onNewEvent. handleEffect
 * turns an OpenLoginScreen effect into a call on the injected navigator with the host activity.
 */
package ch.tutti.ui.components.require_login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RequireLoginFragment : BaseFragment2<RequireLoginScreenState, RequireLoginEvent, RequireLoginEffect>() {

    override val viewModel: RequireLoginViewModel by viewModel {
        // The order must match the view model constructor. getInt returns 0 for an absent key, so
        // takeIf maps it to null: with imageRes omitted, "image_res" is never written, reads as 0,
        // and becomes null.
        parametersOf(
            arguments?.getString("toolbar_title").orEmpty(),
            arguments?.getString("title").orEmpty(),
            arguments?.getInt("image_res").takeIf { it != 0 },
            arguments?.getInt("raw_res").takeIf { it != 0 },
        )
    }

    private val loginNavigator: RequireLoginNavigator by inject()

    override fun handleEffect(effect: RequireLoginEffect) {
        when (effect) {
            // requireActivity throws if the fragment is no longer attached when the effect
            // arrives.
            RequireLoginEffect.OpenLoginScreen -> loginNavigator.openLogin(requireActivity())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val screenState = viewModel.collectViewState().value
                    // remember keeps one onNewEvent reference per view model, so recompositions
                    // pass the screen a stable callback.
                    RequireLoginScreen(screenState, remember(viewModel) { viewModel::onNewEvent })
                }
            }
        }
    }

    companion object {
        fun newInstance(toolbarTitle: String, title: String, @DrawableRes imageRes: Int? = null, @RawRes rawRes: Int? = null): Fragment {
            // At least one resource is required, and passing both is allowed.
            if (imageRes == null && rawRes == null) {
                throw IllegalArgumentException("Either image res or raw res must be provided!")
            }
            return RequireLoginFragment().apply {
                // These keys must stay identical to the ones read in the viewModel factory above.
                arguments = Bundle().apply {
                    putString("toolbar_title", toolbarTitle)
                    putString("title", title)
                    if (imageRes != null) {
                        putInt("image_res", imageRes)
                    }
                    if (rawRes != null) {
                        putInt("raw_res", rawRes)
                    }
                }
            }
        }
    }
}
