/*
 * Hosts the email-sent screen as a Compose view inside a fragment and connects it to a view model
 * supplied by Koin. The state collected from the view model drives EmailSentScreen, and each user
 * event goes back through onNewEvent. Effects arrive in handleEffect.
 */
package ch.tutti.authentication.ui.emailsent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailSentFragment : BaseFragment2<
    EmailSentScreenState,
    EmailSentEvent,
    EmailSentEffect,
    >() {

    override val viewModel: EmailSentViewModel by viewModel()

    override fun handleEffect(effect: EmailSentEffect) {
        when (effect) {
            // Closes the whole hosting activity rather than only removing this fragment from the
            // back stack.
            EmailSentEffect.FinishActivity -> requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Collected inside setContent, so each new state recomposes the screen.
                    val state by viewModel.collectViewState()

                    EmailSentScreen(
                        screenState = state,
                        onViewEvent = viewModel::onNewEvent,
                    )
                }
            }
        }
    }
}
