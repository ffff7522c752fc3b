/*
 * Shows a confirmation screen built from a ConfirmationInfo passed in the fragment arguments, with
 * an optional survey button, a banner ad and an in-app review request. AdSavedViewModel drives the
 * screen through two LiveData streams: the view state fills in the text and survey, and the
 * effects either load a banner or close the screen. Menu clicks go the other way, pushed into a
 * PublishSubject that the view model reads. The BannerController is created in onAttach so it
 * exists before effects are observed in onViewCreated, and it hands finished banners back through
 * onBannerReady.
 */
package ch.tutti.ai.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe

import ch.tutti.R
import ch.tutti.ai.AdInsertionActivity
import ch.tutti.ai.controllers.BannerController
import ch.tutti.ai.events.CloseScreen
import ch.tutti.ai.events.InitializedState
import ch.tutti.ai.events.LoadAdViewModelEffect
import ch.tutti.ai.model.ConfirmationInfo
import ch.tutti.common_domain.entities.adinsertion.SurveyLink
import ch.tutti.ai.viewmodel.AdSavedViewModel
import ch.tutti.core.ui.BaseFragment
import ch.tutti.core.view.events.ViewClickEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.rating.ReviewViewModel
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import ch.tutti.util.IntentUtils

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import io.reactivex.subjects.PublishSubject

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdSavedFragment : BaseFragment() {

    private lateinit var bannerController: BannerController
    /**
     * Read lazily on first use. If the argument is missing, the non-null cast throws, so instances
     * should come from create.
     */
    private val confirmationInfo: ConfirmationInfo by lazy {
        arguments?.getSerializable(ARG_CONFIRMATION_INFO) as ConfirmationInfo
    }
    /**
     * Koin passes the context and confirmationInfo as constructor parameters, so the first access
     * to viewModel also triggers the argument read above.
     */
    private val viewModel: AdSavedViewModel by viewModel { parametersOf(context, confirmationInfo) }
    /**
     * Uses requireContext, so it must not be touched before the fragment is attached.
     */
    private val reviewManager: ReviewManager by lazy { ReviewManagerFactory.create(requireContext()) }
    private val reviewViewModel: ReviewViewModel by viewModel { parametersOf(reviewManager) }

    private val viewEvents: PublishSubject<ViewEvent> = PublishSubject.create()

    companion object {
        private const val ARG_CONFIRMATION_INFO = "confirmation_info"

        @JvmStatic
        fun create(confirmationInfo: ConfirmationInfo): AdSavedFragment {
            val fragment = AdSavedFragment()
            // Kept in the arguments bundle so the info survives the fragment being re-created by
            // the system.
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_CONFIRMATION_INFO, confirmationInfo)
            }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed.
        // bannerController is already set by this point because onAttach runs before
        // onViewCreated.
        viewModel.viewEffects.observe(viewLifecycleOwner) { effect: ViewModelEffect ->
            when (effect) {
                is LoadAdViewModelEffect -> bannerController.loadAd(effect)
                is CloseScreen -> closeScreen()
            }
        }

        viewModel.viewState.observe(viewLifecycleOwner) { state: ViewModelState ->
            when (state) {
                is InitializedState -> {
                    updateContent(state.state.title, state.state.message)
                    state.state.surveyLink?.let { showSurvey(it) }
                    // Runs every time an InitializedState is delivered, not just once.
                    requestReview()
                }
            }
        }

        // hide() exposes only an Observable, so the view model can listen but cannot push events
        // into the subject.
        viewModel.setupViewEvents(viewEvents.hide())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The controller gets the fragment lifecycle and reports loaded banners back to
        // onBannerReady.
        bannerController = BannerController(lifecycle, context, this::onBannerReady)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the close item does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ad_saved, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ad_insertion_complete_options, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow and the close item are both forwarded unchanged as a click event
            // carrying the item id. The view model decides what happens next.
            android.R.id.home, R.id.closeMenuItem -> {
                viewEvents.onNext(ViewClickEvent(item.itemId))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Warms up the review on each resume, ahead of the resumed-only block in requestReview.
        reviewViewModel.preWarmReview()
    }

    private fun updateContent(title: String, message: String) {
        requireView().findViewById<TextView>(R.id.titleView).text = title
        requireView().findViewById<TextView>(R.id.messageView).text = message
    }

    /**
     * Does nothing when the host is not an AdInsertionActivity.
     */
    private fun closeScreen() {
        (activity as? AdInsertionActivity)?.let {
            it.finishEditing()
        }
    }

    private fun showSurvey(link: SurveyLink) {
        requireView().findViewById<ConstraintLayout>(R.id.surveyHolder).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.surveyButton).setOnClickListener {
            openSurvey(link.toUri())
        }
    }

    private fun openSurvey(url: Uri) {
        try {
            logger.debug("Open url = $url")
            startActivity(IntentUtils.buildIntentToStartBrowsingTuttiUri(requireContext(), url))
            // The host activity is finished only after the browser intent starts. If starting it
            // throws, the error is logged and the screen stays open.
            activity?.finish()
        } catch (e: Throwable) {
            logger.error("Could not open Survey in browser, url = $url", e)
        }
    }

    // The ad container sits inside a holder that stays hidden until a banner arrives
    fun onBannerReady(bannerView: AdManagerAdView) {
        logger.debug("On Banner ready")
        // The holder is the direct parent of adContainer.
        val adContainerHolder = requireView().findViewById<LinearLayout>(R.id.adContainer).parent as View
        if (adContainerHolder.visibility != View.VISIBLE) {
            adContainerHolder.visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.adContainer).addView(bannerView)
    }

    private fun requestReview() {
        // The block waits until the fragment is resumed. If obtainReviewInfo returns null, no
        // review flow is shown.
        lifecycleScope.launchWhenResumed {
            val reviewInfo = reviewViewModel.obtainReviewInfo()

            if (reviewInfo != null) {
                // The Play Core ktx launchReview suspends until the flow ends, so
                // notifyAskedForReview is only called after it returns.
                reviewManager.launchReview(requireActivity(), reviewInfo)
                reviewViewModel.notifyAskedForReview()
            }
        }
    }
}
