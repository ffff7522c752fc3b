/*
 * Shows one listing's details as a Compose screen and turns each DetailsEffect from the ViewModel
 * into navigation, dialogs, system intents or state-bar messages. User actions from the screen and
 * from the dialogs go back to the ViewModel as DetailsEvent values through onNewEvent. The report,
 * edit and login flows return through activity-result launchers. After a successful login, the
 * launcher resends the event the user had asked for before being sent to log in. Results such as a
 * paused or deleted listing end the host activity, passing the item id back in the result bundle.
 */
package ch.tutti.pdp.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf
import ch.tutti.analytics.TrackingValue
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.PostAuthAction
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.usecases.timestamp.ListingTimestampFormatter
import ch.tutti.core.extensions.exhaustive
import ch.tutti.core.extensions.getSerializableCompat
import ch.tutti.core.utils.IntentUtils
import ch.tutti.data.environment.EnvironmentFactory
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.pdp.R
import ch.tutti.pdp.ui.extensions.makeCall
import ch.tutti.pdp.ui.extensions.sendSms
import ch.tutti.pdp.ui.external.ExternalPlatformsDialog
import ch.tutti.pdp.ui.navigator.PdpNavigator
import ch.tutti.pdp.ui.phone.PhoneOptionsDialog
import ch.tutti.pdp.ui.providers.LocalDetailsResources
import ch.tutti.pdp.ui.providers.LocalDetailsSpecsExtractor
import ch.tutti.pdp.ui.providers.LocalListingTimestampFormatter
import ch.tutti.pdp.ui.specs.DetailsSpecsExtractor
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DetailsFragment :
    BaseFragment2<DetailsScreenState, DetailsEvent, DetailsEffect>() {

    /**
     * The ViewModel receives the hosting activity as a Koin parameter; the lazy delegate resolves
     * it on first use, so it must not be touched before the fragment is attached.
     */
    override val viewModel: DetailsViewModel by viewModel { parametersOf(requireActivity()) }


    /**
     * Lazy like the other injected fields, so requireContext runs on first access inside the
     * composition, after the fragment is attached.
     */
    private val listingTimestampFormatter: ListingTimestampFormatter by inject {
        parametersOf(
            requireContext()
        )
    }

    private val detailsResources: DetailsResources by inject { parametersOf(requireContext()) }

    private val detailsSpecsExtractor: DetailsSpecsExtractor by inject()

    /**
     * Resolved on first use against the activity's rootContainer view, so every host activity must
     * contain a view with that id by the time an effect shows a message.
     */
    private val stateBar by inject<StateBar> { parametersOf(requireActivity().findViewById(R.id.rootContainer)) }

    private val pdpNavigator: PdpNavigator by inject()

    /**
     * Launchers are property initializers, so they are registered while the fragment is
     * constructed; the activity-result API requires registration before the fragment is created.
     */
    private val reportAdActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // A confirmation appears only when the result is OK and carries a message under
                // the navigator's key; a cancelled result or a missing extra shows nothing.
                result.data?.getStringExtra(pdpNavigator.reportActivityExtraMessageKey)?.let { message ->
                    stateBar.showConfirmation(string = message)
                }
            }
        }

    private val editAdActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Same pattern as the report launcher, but it reads the ad-insertion message key.
                result.data?.getStringExtra(pdpNavigator.adInsertionMessageKey)?.let { message ->
                    stateBar.showConfirmation(string = message)
                }
            }
        }

    private val authActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // Reads the same "post-login-event" key that showAuthenticationDialog puts into
                // the login bundle, so the login flow has to return it in its result extras.
                val postAuthAction = result.data?.extras?.getSerializableCompat(
                    "post-login-event",
                    PostAuthAction::class.java,
                )
                // Without the action there is nothing to resume, so the result is logged and
                // dropped instead of guessing an event.
                if (postAuthAction == null) {
                    logger.error("Post auth action was expected but not present in the auth result bundle.")
                    return@registerForActivityResultWhenResumed
                }
                // Each action resends the matching event. For example, ADD_FAVORITE sends
                // FavoriteClicked again, so the favourite requested while logged out is applied
                // after login.
                when (postAuthAction) {
                    PostAuthAction.ADD_FAVORITE ->
                        viewModel.onNewEvent(DetailsEvent.FavoriteClicked)

                    // Needs the listing stored under POST_LOGIN_PARAMETER_KEY_SIMILAR_LISTING,
                    // which reaches the login bundle through the effect's params; if it is absent,
                    // no event is sent.
                    PostAuthAction.ADD_SIMILAR_LISTING_FAVORITE ->
                        result.data?.extras?.getSerializableCompat(
                            POST_LOGIN_PARAMETER_KEY_SIMILAR_LISTING,
                            CatalogItem.ListingItem::class.java,
                        )?.let { listingItem ->
                            viewModel.onNewEvent(DetailsEvent.SimilarListingFavoriteClicked(listingItem))
                        }

                    PostAuthAction.REQUEST_AD_REPLY ->
                        viewModel.onNewEvent(DetailsEvent.MessageClicked)

                    PostAuthAction.BLOCK ->
                        viewModel.onNewEvent(DetailsEvent.BlockClicked)
                }.exhaustive
            }
        }

    /**
     * Handles each effect in one when branch with a single UI action. Failures from starting
     * browser intents are caught and shown as a generic state-bar error rather than crashing the
     * screen.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun handleEffect(effect: DetailsEffect) {
        when (effect) {
            DetailsEffect.NavigateBack -> activity?.onBackPressed()

            // The URL comes from a string resource whose placeholder is filled with a fixed
            // argument.
            DetailsEffect.OpenSecurityTips -> openWebView(
                getString(R.string.platform_safety_info_url, "204615727")
            )

            is DetailsEffect.OpenSimilarListing -> {
                // The similar listing opens as a new DetailsActivity stacked on this one.
                startActivity(DetailsActivity.getIntent(requireContext(), effect.id))
                // Called right after startActivity, because overridePendingTransition applies to
                // the transition that was just started.
                requireActivity().overridePendingTransition(
                    R.anim.activity_open_enter,
                    R.anim.activity_open_exit,
                )
            }

            is DetailsEffect.ShowAuthenticationDialog ->
                showAuthenticationDialog(effect.postAuthAction, *(effect.params ?: emptyList()).toTypedArray())

            is DetailsEffect.OpenGallery -> {
                // The preview strip is requested only when there are several images: 3 URLs give
                // true, and 1 gives false.
                pdpNavigator.openGallery(
                    context = requireContext(),
                    images = effect.imageUrls,
                    currentPhotoPosition = effect.currentPosition,
                    showAds = false,
                    isEditMode = false,
                    itemId = effect.itemId,
                    showListPreview = effect.imageUrls.size > 1,
                    contentGroup = TrackingValue.PdpPages.value
                )
            }

            DetailsEffect.OpenTuttiPlusPage ->
                pdpNavigator.openSubscriptions(requireContext())

            is DetailsEffect.OpenPublicProfile -> pdpNavigator.openPublicProfile(
                context = requireContext(),
                publicProfileId = effect.publicAccountId,
            )

            is DetailsEffect.OpenSellerWebsite -> {
                // Any exception from building or starting the browsing intent becomes a generic
                // error message.
                try {
                    startActivity(
                        IntentUtils.buildIntentToStartBrowsingTuttiUri(
                            context = requireContext(),
                            uri = Uri.parse(effect.websiteUrl),
                        )
                    )
                } catch (e: Exception) {
                    stateBar.showError(resId = R.string.something_went_wrong)
                }
            }

            is DetailsEffect.ShowQuickReplyOptions -> showQuickReplyOptionsDialog(effect.options)
            is DetailsEffect.OpenAdReply -> {
                openAdReply(effect.item, effect.quickReplyItem)
            }

            is DetailsEffect.ShowPhoneOptions -> showPhoneOptionsDialog()
            is DetailsEffect.MakeCall -> effect.phoneNumber.makeCall(requireActivity())
            is DetailsEffect.SendSms -> effect.phoneNumber.sendSms(requireActivity())
            is DetailsEffect.ShowExternalPlatformsOptions -> {
                showExternalPlatformsDialog(effect.aggregatedItem)
            }

            is DetailsEffect.OpenExternalPlatformInWebview -> openWebView(effect.url.value)
            is DetailsEffect.OpenExternalPlatformInBrowser -> openBrowser(effect.url.value)

            is DetailsEffect.PromoteAd -> pdpNavigator.openPromoteListing(
                requireActivity(),
                effect.item,
            )

            is DetailsEffect.OpenAdEdit -> pdpNavigator.openEditListing(
                requireContext(),
                editAdActivityLauncher,
                effect.id.value
            )

            // The confirm dialogs only send the Confirm events; the ViewModel answers with later
            // effects such as ShowAdPaused.
            DetailsEffect.ShowConfirmAdPause -> showConfirmAdPauseDialog()
            DetailsEffect.ShowConfirmAdDeletion -> showConfirmAdDeleteDialog()

            is DetailsEffect.RemoveAd -> {
                // Wraps the listing's id in the ItemId type the feedback dialog takes;
                // showDeleteFeedbackDialog converts it back to the legacy type.
                showDeleteFeedbackDialog(ItemId(effect.item.id.value))
            }

            is DetailsEffect.ShowAdPaused ->
                closeScreen(21, effect.id)

            is DetailsEffect.ShowAdRemoved -> {
                // Unlike the pause branch, which passes 21 and no reason, this passes 11 and the
                // deletion reason into the result bundle.
                closeScreen(
                    resultCode = 11,
                    itemId = effect.id,
                    deletionReason = effect.deletionReason,
                )
            }

            is DetailsEffect.OpenShareListing -> {
                shareListing(effect.itemId, effect.subject)
            }

            is DetailsEffect.ShowReportAd -> {
                openReportScreen(effect.item)
            }

            DetailsEffect.ShowConfirmBlockUser -> showConfirmBlockUserDialog()

            // The same success path runs whether blocking was confirmed in the dialog or resumed
            // after login.
            DetailsEffect.ShowBlockingUserSuccessful -> handleBlockingUserSuccess()
            is DetailsEffect.OpenMap -> {
                // The map query uses the listing location's full address text.
                val display = effect.item.location.fullAddress
                openAddressInMap(display)
            }

            is DetailsEffect.OpenExternalLink -> try {
                startActivity(
                    IntentUtils.buildIntentToStartBrowsingTuttiUri(
                        context = requireContext(),
                        uri = Uri.parse(effect.url),
                    )
                )
            } catch (e: Exception) {
                stateBar.showError(resId = R.string.something_went_wrong)
            }

            is DetailsEffect.ShowStateBarErrorMessage -> {
                // A literal message takes precedence over the resource id; both variants get an
                // action that hides the error.
                effect.message?.let {
                    stateBar.showError(
                        string = it,
                        action = { stateBar.hideError() }
                    )
                } ?: run {
                    stateBar.showError(
                        resId = effect.stringResId,
                        action = { stateBar.hideError() }
                    )
                }
            }

            is DetailsEffect.ShowNoInternet -> {
                stateBar.showError(resId = R.string.no_internet_connection)
            }
        }
    }

    /**
     * The composition collects the ViewModel's view state and provides the formatter, resources
     * and specs extractor as composition locals, so DetailsScreen reads them without parameters.
     * Every UI event is sent straight to viewModel::onNewEvent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Delegating through getValue recomposes the screen whenever the collected
                    // state changes.
                    val viewState by viewModel.collectViewState()
                    CompositionLocalProvider(
                        LocalListingTimestampFormatter provides listingTimestampFormatter,
                        LocalDetailsResources provides detailsResources,
                        LocalDetailsSpecsExtractor provides detailsSpecsExtractor,
                    ) {
                        DetailsScreen(viewState, viewModel::onNewEvent)
                    }
                }
            }
        }
    }

    private fun openWebView(url: String) {
        pdpNavigator.openWebView(requireActivity(), url)
    }

    /**
     * ScreenOpened is sent on every resume, including returns from the gallery, login or report
     * screens, not just once per fragment.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onNewEvent(DetailsEvent.ScreenOpened)
    }

    /**
     * Unlike the seller-website branch, a failure here is only logged and the user sees no
     * message; it catches Throwable, not just Exception.
     */
    private fun openBrowser(url: String) {
        try {
            val intent = IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), url)
            startActivity(intent)
        } catch (throwable: Throwable) {
            logger.error("Could not open url in browser, url = $url", throwable)
        }
    }

    /**
     * The child fragment manager makes any fragment the navigator shows belong to this fragment.
     */
    private fun openAdReply(item: ItemWithReplyInfo, quickReplyItem: QuickReplyItem) {
        pdpNavigator.openAdReply(childFragmentManager, quickReplyItem, item)
    }

    /**
     * The outcome arrives in reportAdActivityLauncher, which shows the returned message.
     */
    private fun openReportScreen(item: ItemWithReplyInfo) {
        pdpNavigator.openReportListing(
            requireContext(),
            reportAdActivityLauncher,
            item
        )
    }

    // Tries a maps app via geo URI first, then falls back to the web map.
    private fun openAddressInMap(address: String) {
        // Nothing happens while the fragment is detached from an activity.
        activity?.let {
            // Uri.encode escapes the address, so "Main St 1" becomes geo:0,0?q=Main%20St%201; the
            // 0,0 coordinates leave locating to the query.
            val mapUri = "geo:0,0?q=${Uri.encode(address)}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mapUri))

            // Checking for a handler first avoids an ActivityNotFoundException when no maps app is
            // installed.
            if (intent.resolveActivity(it.packageManager) != null) {
                startActivity(intent)
            } else {
                val backup = "https://maps.google.com/maps?q=$address"

                val backupIntent = Intent(Intent.ACTION_VIEW, Uri.parse(backup))

                if (backupIntent.resolveActivity(it.packageManager) != null) {
                    startActivity(backupIntent)
                } else {
                    // Reached only when neither a maps app nor a browser can handle either URI.
                    stateBar.showError(resId = R.string.error_please_contact_support)
                }
            }
        }
    }

    /**
     * The result is set only when the host is a DetailsActivity; any other host is just finished.
     * The bundle always holds "item-id", and "deletion-id" is null for the pause path. The
     * activity finishes in both cases.
     */
    private fun closeScreen(
        resultCode: Int,
        itemId: ch.tutti.common_domain.entities.listing.legacy.ItemId,
        deletionReason: DeletionReason? = null,
    ) {
        if (activity is DetailsActivity) {
            val bundle = Bundle()
            bundle.putString("item-id", itemId.value)
            bundle.putSerializable("deletion-id", deletionReason)
            val intent = (activity as DetailsActivity).updateResultIntent(bundle)

            activity?.setResult(resultCode, intent)
        }
        activity?.finish()
    }

    /**
     * The chosen item goes back to the ViewModel as QuickReplyItemSelected.
     */
    private fun showQuickReplyOptionsDialog(options: List<QuickReplyItem>) {
        pdpNavigator.openQuickReplyDialog(requireActivity(), options) {
            viewModel.onNewEvent(DetailsEvent.QuickReplyItemSelected(it))
        }
    }

    /**
     * Inside apply the receiver is the dialog, so this@DetailsFragment makes childFragmentManager
     * and viewModel resolve to the fragment's members.
     */
    private fun showExternalPlatformsDialog(aggregatedItem: AggregatedItem) {
        ExternalPlatformsDialog().apply {
            showDialog(this@DetailsFragment.childFragmentManager, aggregatedItem) {
                this@DetailsFragment.viewModel.onNewEvent(
                    DetailsEvent.ExternalPlatformSelected(
                        url = it
                    )
                )
            }
        }
    }

    /**
     * Call and SMS choices only send events; the ViewModel answers with MakeCall or SendSms
     * carrying the number.
     */
    private fun showPhoneOptionsDialog() {
        PhoneOptionsDialog().apply {
            showDialog(
                childFragmentManager = this@DetailsFragment.childFragmentManager,
                onCall = {
                    this@DetailsFragment.viewModel.onNewEvent(DetailsEvent.CallClicked)
                },
                onSms = {
                    this@DetailsFragment.viewModel.onNewEvent(DetailsEvent.SmsClicked)
                },
            )
        }
    }

    /**
     * The bundle combines the post-login action with any extra pairs. For example, a single pair
     * keyed by POST_LOGIN_PARAMETER_KEY_SIMILAR_LISTING adds the listing that authActivityLauncher
     * reads back.
     */
    private fun showAuthenticationDialog(
        postAuthAction: PostAuthAction?,
        vararg params: Pair<String, Any?>
    ) {
        pdpNavigator.openLogin(
            requireActivity(),
            bundleOf(
                "post-login-event" to postAuthAction,
                *params
            ),
            authActivityLauncher
        )
    }

    private fun showConfirmAdPauseDialog() {
        pdpNavigator.openConfirmPauseDialog(requireContext()) {
            viewModel.onNewEvent(DetailsEvent.ConfirmPauseAdClicked)
        }
    }

    private fun showConfirmAdDeleteDialog() {
        pdpNavigator.openConfirmDeleteDialog(requireContext()) {
            viewModel.onNewEvent(DetailsEvent.ConfirmDeleteAdClicked)
        }
    }

    /**
     * The dialog reports ids in the listing ItemId type; they are wrapped into the legacy ItemId
     * that DeleteFeedbackProvided expects.
     */
    private fun showDeleteFeedbackDialog(itemId: ItemId) {
        pdpNavigator.openDeleteFeedbackDialog(
            context = requireContext(),
            itemId = itemId
        ) { id, reason ->
            viewModel.onNewEvent(
                DetailsEvent.DeleteFeedbackProvided(
                    ch.tutti.common_domain.entities.listing.legacy.ItemId(value = id.value),
                    reason,
                )
            )
        }
    }

    /**
     * The positive button sends BlockClicked, the same event the BLOCK post-login action resends;
     * cancelling only dismisses the dialog.
     */
    private fun showConfirmBlockUserDialog() {
        AlertDialog.Builder(
            requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog
        ).setMessage(getString(R.string.are_you_sure))
            .setPositiveButton(
                R.string.action_block_user
            ) { _, _ ->
                viewModel.onNewEvent(DetailsEvent.BlockClicked)
            }
            .setNegativeButton(R.string.action_cancel) { di, _ ->
                di.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Opens search results and then finishes, so the blocked user's listing leaves the back stack.
     */
    private fun handleBlockingUserSuccess() {
        pdpNavigator.openSearchResults(requireActivity())
        activity?.finish()
    }

    /**
     * The shared link is the environment's server URL plus "/go/vi/" and the id: id "123" gives
     * serverUrl + "/go/vi/123". The text is the link, a blank line and the footer string, offered
     * through a system chooser.
     */
    private fun shareListing(itemId: ch.tutti.common_domain.entities.listing.legacy.ItemId, subject: String) {
        val url =
            EnvironmentFactory.getEnvironment().serverUrl + "/go/vi/" + itemId.value
        ShareCompat.IntentBuilder.from(requireActivity())
            .setType("text/plain")
            .setSubject(requireActivity().getString(R.string.sent_from_platform_app_subject, subject))
            .setText("$url\n\n${requireActivity().getString(R.string.sent_from_platform_app)}")
            .startChooser()
    }


    /**
     * The constant is the bundle key shared by the login request and authActivityLauncher for the
     * similar listing.
     */
    companion object {
        const val POST_LOGIN_PARAMETER_KEY_SIMILAR_LISTING = "post-login-similar-listing"

        /**
         * Stores the id under "item-id", the same key closeScreen writes into the result bundle,
         * together with the promote flag.
         */
        fun newInstance(id: ItemId, shouldStartPromote: Boolean): DetailsFragment {
            return DetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("item-id", id.value)
                    putBoolean("should-start-promote", shouldStartPromote)
                }
            }
        }
    }
}
