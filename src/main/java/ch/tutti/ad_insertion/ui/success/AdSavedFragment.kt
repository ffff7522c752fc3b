/*
 * Shows the confirmation screen after an ad is saved: Compose content renders the view model's
 * state, and the view model's effects become activity actions such as closing with RESULT_OK,
 * opening a survey in a browser or loading a banner. Banner loads go through a BannerController
 * built in onAttach, whose callback feeds each loaded ad back to the view model as an event. An
 * in-app review request starts when the view is created but waits until the fragment is resumed.
 * Back presses go to the view model as a close event.
 */
package ch.tutti.ad_insertion.ui.success

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import androidx.compose.ui.platform.ComposeView
import ch.tutti.advertising.BannerController
import ch.tutti.advertising.loader.banner.BannerAdLoader
import ch.tutti.android.applover.AppLover
import ch.tutti.app_review.ReviewViewModel
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.core.utils.IntentUtils
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdSavedFragment : BaseFragment2<AdSavedScreenState, AdSavedEvent, AdSavedEffect>() {

    /**
     * Built lazily with requireContext, so it must first be touched after the fragment is
     * attached.
     */
    override val viewModel: AdSavedViewModel by viewModel {
        parametersOf(requireContext())
    }
    private val bannerAdLoader: BannerAdLoader by inject { parametersOf(requireContext()) }

    /**
     * Assigned in onAttach, so a LoadAd effect handled before attach would throw.
     */
    private lateinit var bannerController: BannerController

    /**
     * Lazy because the factory needs a context that only exists after attach.
     */
    private val reviewManager: ReviewManager by lazy {
        ReviewManagerFactory.create(requireContext())
    }
    private val reviewViewModel: ReviewViewModel by viewModel {
        parametersOf(reviewManager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each banner the loader delivers is sent back to the view model as an AdLoaded event.
        bannerController = BannerController(
            lifecycle,
            { bannerAd -> viewModel.onNewEvent(AdSavedEvent.AdLoaded(bannerAd)) },
            bannerAdLoader
        )
    }

    override fun handleEffect(effect: AdSavedEffect) {
        when (effect) {
            // RESULT_OK tells the calling activity the flow completed before this one finishes.
            AdSavedEffect.CloseScreen -> requireActivity().run {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is AdSavedEffect.OpenSurvey -> openSurvey(effect.surveyLink.toUri())
            is AdSavedEffect.LoadAd -> bannerController.loadAd(effect.bannerPlacement)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val viewState by viewModel.collectViewState()

                    AdSavedScreen(viewState, viewModel::onNewEvent)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestReview()
        requireActivity().onBackPressedDispatcher.addCallback {
            viewModel.onNewEvent(AdSavedEvent.CloseClicked)
        }

        // Runs only on first creation, so recreating the fragment does not count the insert or
        // edit twice.
        if (savedInstanceState == null) {
            with(viewModel.currentState.confirmationInfo) {
                if (isEditMode) AppLover.get(requireContext()).monitorCustomEvent(requireContext(), "ad_edit")
                else AppLover.get(requireContext()).monitorCustomEvent(requireContext(), "ad_inserted")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        reviewViewModel.preWarmReview()
        // Sent on every resume, not only the first.
        viewModel.onNewEvent(AdSavedEvent.ScreenOpened)
    }

    private fun openSurvey(url: Uri) {
        try {
            logger.debug("Open url = $url")
            startActivity(IntentUtils.buildIntentToStartBrowsingTuttiUri(requireContext(), url))
            // Reached only if startActivity did not throw; on failure the error is logged and the
            // screen stays open.
            requireActivity().finish()
        } catch (throwable: Throwable) {
            logger.error("Could not open Survey in browser, url = $url", throwable)
        }
    }

    private fun requestReview() {
        // The block suspends until the fragment is resumed; a null review info skips both the
        // launch and the notification.
        lifecycleScope.launchWhenResumed {
            reviewViewModel.obtainReviewInfo()?.let { reviewInfo ->
                reviewManager
                    .launchReview(requireActivity(), reviewInfo)
                reviewViewModel.notifyAskedForReview()
            }
        }
    }

    companion object {

        @JvmStatic
        fun create(confirmationInfo: ConfirmationInfo): AdSavedFragment {
            return AdSavedFragment().apply {
                arguments = Bundle().apply {
                    // The info travels as a serializable argument, so it survives fragment
                    // recreation.
                    putSerializable("confirmation_info", confirmationInfo)
                }
            }
        }
    }
}
