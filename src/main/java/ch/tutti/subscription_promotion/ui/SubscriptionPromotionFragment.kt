/*
 * Hosts the subscription promotion screen in a fragment whose whole view is a Compose tree. View
 * model state is collected inside the composition and passed down. Close and CTA clicks flow back
 * to the same view model as events. Each resume reports the screen as opened. Effects either
 * finish the host activity or open a URL in the browser, and a failed launch becomes an error in
 * the state bar.
 */
package ch.tutti.subscription_promotion.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import ch.tutti.common.ui.compose.theme.AppTheme
import androidx.compose.runtime.Composable
import ch.tutti.core.utils.IntentUtils
import ch.tutti.subscription_promotion.SubscriptionPromotionScreen
import ch.tutti.subscription_promotion.ui.viewmodel.SubscriptionPromotionEffect
import ch.tutti.subscription_promotion.ui.viewmodel.SubscriptionPromotionEvent
import ch.tutti.subscription_promotion.ui.viewmodel.SubscriptionPromotionState
import ch.tutti.subscription_promotion.ui.viewmodel.SubscriptionPromotionViewModel
import ch.tutti.subscriptions.R
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SubscriptionPromotionFragment :
    BaseFragment2<SubscriptionPromotionState, SubscriptionPromotionEvent, SubscriptionPromotionEffect>() {

    // The state bar is attached to the host activity's navigation container
    private val stateBar by inject<StateBar> {
        // Resolved lazily, so the activity view lookup only runs on first use, which here is the
        // error path of opening a URL.
        parametersOf(requireActivity().findViewById<View>(R.id.nav_host_fragment))
    }

    override val viewModel: SubscriptionPromotionViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            // Recomposes the content whenever the view model emits a new state.
            val viewState by viewModel.collectViewState()
            AppTheme {
                SubscriptionPromotionContent(
                    viewState = viewState,
                    fragment = this,
                )
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first creation, so coming back to this screen reports
        // it as opened again.
        viewModel.onNewEvent(SubscriptionPromotionEvent.ScreenOpened)
    }

    override fun handleEffect(effect: SubscriptionPromotionEffect) {
        when (effect) {
            // Finishes the whole host activity rather than popping only this fragment.
            SubscriptionPromotionEffect.NavigateBack -> activity?.finish()
            is SubscriptionPromotionEffect.OpenUrl -> {
                try {
                    val intent = IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), effect.url)
                    startActivity(intent)
                } catch (e: Exception) {
                    // Any exception from building or starting the intent, such as no app being
                    // able to handle it, ends here and shows a retry error instead of crashing.
                    stateBar.showError(
                        resId = R.string.error_retry,
                    )
                }
            }
        }
    }
}

/**
 * Joins the screen to the fragment's view model: the close button and the CTA become view events.
 */
@Composable
private fun SubscriptionPromotionContent(
    viewState: SubscriptionPromotionState,
    fragment: SubscriptionPromotionFragment,
) {
    // The fragment is passed in so the click lambdas can reach its view model.
    SubscriptionPromotionScreen(
        state = viewState,
        onCloseClicked = { fragment.viewModel.onNewEvent(SubscriptionPromotionEvent.CloseClicked) },
        onCtaClicked = { cta -> fragment.viewModel.onNewEvent(SubscriptionPromotionEvent.CtaClicked(cta)) },
    )
}
