/*
 * Shows the report outcome screen in Compose and turns its effects into events on the
 * activity-wide report view model. The fragment's own view model holds the screen state and takes
 * UI events from ReportResultScreen. The effects it emits come back through handleEffect. There,
 * Close finishes the flow and BlockUser asks the activity to return a block-user request.
 */
package ch.tutti.messaging.ui.report.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.messaging.ui.report.ReportConversationActivityEvent
import ch.tutti.messaging.ui.report.ReportConversationActivityViewModel
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportResultFragment : BaseFragment2<ReportResultState, ReportResultEvent, ReportResultEffect>() {

    override val viewModel: ReportResultViewModel by viewModel()

    /**
     * Scoped to the hosting activity, so this fragment shares one instance with the activity
     * rather than getting its own.
     */
    private val activityViewModel: ReportConversationActivityViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val viewState by viewModel.collectViewState()
                    // Keying remember on the view model keeps one function reference across
                    // recompositions, so ReportResultScreen receives a stable callback while the
                    // view model is unchanged.
                    val onNewEvent = remember(viewModel) { viewModel::onNewEvent }

                    ReportResultScreen(
                        state = viewState,
                        onEvent = onNewEvent
                    )
                }
            }
        }
    }

    override fun handleEffect(effect: ReportResultEffect) {
        when (effect) {
            ReportResultEffect.Close -> activityViewModel.onNewEvent(ReportConversationActivityEvent.Finish)
            ReportResultEffect.BlockUser -> activityViewModel.onNewEvent(ReportConversationActivityEvent.ReturnBlockUserRequested)
        }
    }
}
