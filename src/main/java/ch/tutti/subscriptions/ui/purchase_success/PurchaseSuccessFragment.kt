/*
 * Hosts the purchase success screen in a ComposeView, rendering the view model's state and sending
 * screen events back to the view model. The Finish effect and the system back press both end the
 * hosting activity with RESULT_OK. Marketing in-app messages are paused, using the fragment's
 * lifecycle, once the view exists.
 */
package ch.tutti.subscriptions.ui.purchase_success

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.marketing.domain.PauseMarketingInAppMessages
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PurchaseSuccessFragment :
  BaseFragment2<PurchaseSuccessScreenState, PurchaseSuccessEvent, PurchaseSuccessEffect>() {

  override val viewModel: PurchaseSuccessViewModel by viewModel()
  private val pauseMarketingInAppMessages: PauseMarketingInAppMessages by inject()

  /**
   * This is a when expression with no else branch, so Finish must be the only effect; adding
   * another effect forces a branch here.
   */
  override fun handleEffect(effect: PurchaseSuccessEffect) = when (effect) {
    PurchaseSuccessEffect.Finish -> closePurchaseSuccessFlow()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = ComposeView(requireContext()).apply {
    setContent {
      AppTheme {
        val state by viewModel.collectViewState()
        PurchaseSuccessScreen(
          screenState = state,
          onViewEvent = viewModel::onNewEvent,
        )
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    pauseMarketingInAppMessages.invoke(lifecycle)

    // Back is intercepted, so leaving this way also returns RESULT_OK, the same as the Finish
    // effect.
    requireActivity().onBackPressedDispatcher.addCallback {
      closePurchaseSuccessFlow()
    }
  }

  private fun closePurchaseSuccessFlow() {
    requireActivity().apply {
      setResult(RESULT_OK)
      finish()
    }
  }
}
