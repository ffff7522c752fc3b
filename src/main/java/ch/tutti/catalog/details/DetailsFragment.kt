/*
 * Shows the details of one listing and routes the user's actions on it to a DetailsViewModel.
 * Clicks, dialog results, adapter events and lifecycle signals are merged into one Observable that
 * is handed to viewModel.init. The view model answers through four LiveData streams: full details,
 * one-off updates, view effects and view state. Each item from those streams is dispatched to a
 * small method that updates views or starts another screen. The item id comes from the arguments
 * set by newInstance. Outcomes such as favorite changes, deletion and pausing are written into the
 * host's result only when the host is a DetailsActivity.
 */
package ch.tutti.catalog.details

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import ch.tutti.R
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.catalog.adreply.AdReplyFragment
import ch.tutti.catalog.details.adapter.CarouselAdapter
import ch.tutti.catalog.details.adapter.SpecsAdapter
import ch.tutti.catalog.details.banners.BannerController
import ch.tutti.catalog.details.controllers.DetailsToolbarController
import ch.tutti.catalog.details.events.AdReplyLoginRequiredEvent
import ch.tutti.catalog.details.events.AppendSpecsViewModelEvent
import ch.tutti.catalog.details.events.DetailViewEvent
import ch.tutti.catalog.details.events.DetailsAdPlacementType
import ch.tutti.catalog.details.events.ExternalPlatformsEvent
import ch.tutti.catalog.details.events.ItemNotFound
import ch.tutti.catalog.details.events.LoadAdViewModelEvent
import ch.tutti.catalog.details.events.MakeCallViewModelEvent
import ch.tutti.catalog.details.events.OpenExternalLinkViewModelEffect
import ch.tutti.catalog.details.events.OpenGalleryViewModelEvent
import ch.tutti.catalog.details.events.OpenItemReportViewModelEvent
import ch.tutti.catalog.details.events.OpenLocationViewModelEvent
import ch.tutti.catalog.details.events.QuickReplyEvent
import ch.tutti.catalog.details.events.SendSmsViewModelEvent
import ch.tutti.catalog.details.events.ShareViewModelEvent
import ch.tutti.catalog.details.events.ShowContactInfoViewModelEvent
import ch.tutti.catalog.details.model.ContactInfo
import ch.tutti.catalog.details.model.ListingDetails
import ch.tutti.catalog.details.model.ListingLocation
import ch.tutti.catalog.details.model.ListingSpecifications
import ch.tutti.catalog.details.model.PersonalListingDetails
import ch.tutti.pdp.ui.specs.Specification
import ch.tutti.catalog.details.model.StandardListingDetails
import ch.tutti.catalog.details.model.Subtitle
import ch.tutti.catalog.details.model.UserInfo
import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.catalog.event.PersonalAdEffect
import ch.tutti.catalog.event.PersonalAdViewEvent
import ch.tutti.catalog.extensions.loadAccountLogo
import ch.tutti.catalog.extensions.loadSubscriptionBadge
import ch.tutti.catalog.extensions.makeCall
import ch.tutti.catalog.extensions.sendSms
import ch.tutti.catalog.extensions.share
import ch.tutti.catalog.external.ExternalSourcesFragment
import ch.tutti.ui.StateBar
import ch.tutti.ui.extensions.visibleWhen
import ch.tutti.core.view.events.ViewClickEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.ImageUrl
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.ad.PhoneNumber
import ch.tutti.extensions.toLegacy
import ch.tutti.common.toLegacy as toItemDto
import ch.tutti.li.myads.Contract.DeleteFeedbackView
import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialog
import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialogRx
import ch.tutti.li.myads.view.dialogs.MyItemsOptionDialogRx
import ch.tutti.maps.MapActivity
import ch.tutti.profile.view.PublicProfileActivity
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.report.ReportActivity
import ch.tutti.ui.activity.phone.GalleryActivity
import ch.tutti.ui.activity.phone.WebViewActivity
import ch.tutti.ui.event.OnMenuItemClickedEvent
import ch.tutti.ui.extensions.highlightTerm
import ch.tutti.util.IntentUtils

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_details.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DetailsFragment : Fragment() {

    /**
     * Koin builds the view model with the host activity as its parameter, so it is resolved lazily
     * on first access.
     */
    private val viewModel: DetailsViewModel by viewModel { parametersOf(activity) }
    /**
     * Resolved lazily with the synthetic main_content view, so it must not be touched before the
     * view exists; it is first used from result and error handlers, which run after the view is
     * created.
     */
    private val stateBar: StateBar by inject { parametersOf(main_content) }
    private val deleteAdFeedbackView: DeleteFeedbackView by inject { parametersOf(activity) }

    /**
     * Read once from the arguments written by newInstance; requireNotNull throws
     * IllegalArgumentException when the fragment was created without KEY_ID.
     */
    private val id: ItemId by lazy { ItemId(requireNotNull(arguments?.getString(KEY_ID))) }

    private val specsAdapter = SpecsAdapter()
    private val carouselAdapter = CarouselAdapter()

    /**
     * Local source of view events, pushed from click listeners, onResume, onActivityResult and
     * scrolling. A PublishSubject drops anything emitted before the view model subscribes to the
     * merged stream.
     */
    private val viewEventsSubject = PublishSubject.create<ViewEvent>()

    /**
     * Created in onAttach because it needs a Context; LoadAdViewModelEvent updates reach it, and
     * it calls back into onBannerReady.
     */
    private lateinit var bannerController: BannerController

    /**
     * Created in onAttach, which runs before onViewCreated, so its events stream is ready when
     * mergeViewEvents reads it.
     */
    private lateinit var personalAdConfirmationDialog: MyItemOptionsDialogRx

    /**
     * All observers use viewLifecycleOwner, so they are removed when the view is destroyed and
     * added again for a new view. savedInstanceState is captured so every details emission
     * reapplies the saved gallery position.
     */
    private fun bindViewModelEvents(savedInstanceState: Bundle?) {
        // Each details emission rewrites every section of the screen, so the view model can resend
        // full details after any change.
        viewModel.details.observe(viewLifecycleOwner, Observer { details ->
            title.text = details.title
            setSubtitle(details.subtitle)
            price.text = details.price
            updateFavoriteStatus(details.isFavorite)
            updateGallery(details.images, savedInstanceState)
            updateDescription(details.body)
            updateSpecs(details.specs)
            updateUserInfo(details.userInfo)
            updateListingLocation(details.listingLocation)
            updateReportLinks()
            updateContactOptions(details)
            showShareOption()
        })

        // One-off updates; event types not listed in the when are ignored.
        viewModel.updates.observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is AppendSpecsViewModelEvent -> appendSpecs(event.specs)
                is ShowContactInfoViewModelEvent -> appendContactInfo(event.contactInfo)
                is StateBarErrorMessage -> showStateBarError(event)
                is LoadAdViewModelEvent -> bannerController.loadAd(event)
                is OpenGalleryViewModelEvent -> launchGallery(event)
                is OpenLocationViewModelEvent -> launchMap(event)
                is OpenItemReportViewModelEvent -> launchReportScreen(event)
                is QuickReplyEvent -> startQuickReply(event)
                is AdReplyLoginRequiredEvent -> showAdReplyLoginRequired()
                is ShareViewModelEvent -> shareListing(event)
            }
        })
        // Effects that leave the screen or act on personal ads; types not listed are ignored.
        viewModel.viewEffects.observe(viewLifecycleOwner, Observer { effect ->
            when (effect) {
                is MakeCallViewModelEvent -> makeCall(effect.phoneNumber)
                is SendSmsViewModelEvent -> sendSms(effect.phoneNumber)
                is ExternalPlatformsEvent -> startExternalSources(effect)
                is OpenExternalLinkViewModelEffect -> openExternalLink(effect)
                is PersonalAdEffect -> handlePersonalAdEffect(effect)
            }
        })
        // Only ItemNotFound changes the screen here; other states are ignored.
        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is ItemNotFound -> showEmptyScreen()
            }
        })
    }

    /**
     * Does nothing when the fragment is detached. The extras "images" and "position" are what the
     * gallery screen receives.
     */
    private fun launchGallery(event: OpenGalleryViewModelEvent) {
        activity?.let { act ->
            val galleryIntent = Intent(act, GalleryActivity::class.java)
            galleryIntent.putStringArrayListExtra(
                "images",
                ArrayList(event.imageUrls)
            )
            galleryIntent.putExtra("position", event.currentPosition)
            // A negative request code means no result is delivered back to onActivityResult.
            startActivityForResult(galleryIntent, -1, null)
        }
    }

    /**
     * Opens the ad insertion screen for the given id; like the gallery, it is started without
     * expecting a result.
     */
    private fun launchAdEdit(adId: ItemId) {
        activity?.let { act ->
            val galleryIntent = AdInsertionActivity.createIntent(act, adId.value)
            startActivityForResult(galleryIntent, -1, null)
        }
    }

    /**
     * Objects that need a Context are built here, before the view exists, so that the merged event
     * stream and the updates observer can use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        bannerController = BannerController(lifecycle, context, ::onBannerReady)
        personalAdConfirmationDialog = MyItemsOptionDialogRx(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    /**
     * mergeViewEvents reads the synthetic views, so it can only run once the layout is inflated.
     * The observers are bound after init, and LiveData still delivers any latest value as soon as
     * an observer becomes active.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.init(id, mergeViewEvents())
        bindViewModelEvents(savedInstanceState)

        setupToolbar()
        setupBannersLoading()
        setupFavorite()
    }

    /**
     * Stores the carousel's adapter position, not the indicator's page index; updateGallery reads
     * it back under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) = outState.run {
        putInt(CURRENT_GALLERY_ITEM, galleryCarousel.currentItem)
    }

    /**
     * isVisible requires the fragment to be added, not hidden and its view shown, so a hidden
     * fragment does not report a view. It fires again on every resume, for example after returning
     * from the gallery.
     */
    override fun onResume() {
        super.onResume()

        if (isVisible) {
            viewEventsSubject.onNext(DetailViewEvent.ListingViewedEvent)
        }
    }

    /**
     * Only the report and login request codes are handled, and only with RESULT_OK; all other
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REPORT_AD_REQUEST_CODE && resultCode == RESULT_OK) {
            // The report screen's optional "message" extra is shown as a confirmation; a missing
            // extra shows nothing.
            data?.getStringExtra("message")?.let { message ->
                stateBar.showConfirmation(message)
            }
        }

        if (requestCode == LOGIN_FOR_AD_REPLY_REQUEST_CODE && resultCode == RESULT_OK) {
            // After a successful login the contact options are requested again, with a distinct
            // event so the view model can tell this case from a direct tap.
            viewEventsSubject.onNext(DetailViewEvent.ShowContactOptionsEvent.ShowContactOptionsAfterLogin)
        }
    }

    /**
     * Called by BannerController when an ad view is ready.
     */
    @VisibleForTesting
    internal fun onBannerReady(adView: AdManagerAdView, type: DetailsAdPlacementType) {
        // Only TEXT_LINK and PARTNER_BOX have containers. Any other type yields null, and that ad
        // view is never added.
        val newBannerContainer = when (type) {
            DetailsAdPlacementType.TEXT_LINK -> textLinkAdContainer
            DetailsAdPlacementType.PARTNER_BOX -> partnerBoxAdContainer
            else -> null
        }

        // The container's parent starts hidden and is shown with the first banner. For example, a
        // PARTNER_BOX ad makes the parent of partnerBoxAdContainer visible, then the ad view is
        // added to the container.
        newBannerContainer?.run {
            val parent = parent as View
            if (parent.visibility != View.VISIBLE) {
                parent.visibility = View.VISIBLE
            }
            addView(adView)
        }
    }

    /**
     * Shows the contact section; the SMS button follows contactInfo.showSmsOption, while the call
     * button keeps its layout state.
     */
    private fun appendContactInfo(contactInfo: ContactInfo) {
        contactSellerContainer.visibility = View.VISIBLE
        buttonContactSms.visibility = if (contactInfo.showSmsOption) View.VISIBLE else View.GONE
    }

    /**
     * Adds to the specs already shown, unlike updateSpecs, which replaces them. "Show more"
     * disappears once the view model marks the list complete.
     */
    private fun appendSpecs(specs: ListingSpecifications) {
        specsAdapter.addSpecs(specs.data)
        showMoreSpecs.visibility = if (specs.isComplete) View.GONE else View.VISIBLE
    }

    /**
     * Replaces the carousel and the content with the empty state; nothing here shows them again.
     */
    private fun showEmptyScreen() {
        emptyScreenHolder.visibility = View.VISIBLE
        galleryCarousel.visibility = View.GONE
        itemContentHolder.visibility = View.GONE
    }

    /**
     * For the user's own listing, the contact button gives way to the manage-ad section. For other
     * listings, the button shows the label from details and requests the contact options on tap.
     * The outer container is shown in both cases.
     */
    private fun updateContactOptions(details: ListingDetails) {
        when (details) {
            is PersonalListingDetails -> {
                contactSellerOptionsButton.visibility = View.GONE
                manageAd.visibility = View.VISIBLE
            }
            is StandardListingDetails -> {
                contactSellerOptionsButton.text = details.contactLabel

                contactSellerOptionsButton.setOnClickListener {
                    viewEventsSubject.onNext(DetailViewEvent.ShowContactOptionsEvent.ShowContactOptions)
                }

                contactSellerOptionsButton.visibility = View.VISIBLE
                manageAd.visibility = View.GONE
            }
        }

        contactSellerOptionsContainer.visibility = View.VISIBLE
    }

    /**
     * A null link hides the section, and no click listener is set.
     */
    private fun updateExternalLink(externalLink: Specification?) {
        externalLinkContainer.visibility = if (externalLink == null) View.GONE else View.VISIBLE

        if (externalLink != null) {
            externalLinkLabel.text = externalLink.label
            // Qualified because the parameter externalLink shadows the synthetic view with the
            // same name.
            this@DetailsFragment.externalLink.text = externalLink.value

            visitExternalUrl.setOnClickListener {
                viewEventsSubject.onNext(DetailViewEvent.OpenExternalLink(externalLink.value))
            }
        }
    }

    /**
     * Replaces the spec list and reattaches the adapter on every details emission. The section
     * stays visible only when the adapter holds at least one item after setSpecs.
     */
    private fun updateSpecs(specs: ListingSpecifications) {
        specsAdapter.setSpecs(specs.data)
        // Qualified because the parameter specs shadows the view of the same name.
        this@DetailsFragment.specs.adapter = specsAdapter
        specsContainer.visibility = if (specsAdapter.itemCount > 0) View.VISIBLE else View.GONE
        showMoreSpecs.visibility = if (specs.isComplete) View.GONE else View.VISIBLE

        updateExternalLink(specs.externalLink)
    }

    /**
     * Fills the seller block only for a non-empty alias. With an empty alias nothing here is
     * touched, so userInfoContainer keeps whatever visibility it had.
     */
    private fun updateUserInfo(userInfo: UserInfo) {
        // Used when there is no subscription badge: it tints the default user icon grey instead;
        // nothing happens when detached.
        fun setSubscriptionBadgeColorFilter() {
            context?.let {
                userIcon.setColorFilter(ContextCompat.getColor(it, R.color.grayscale80), PorterDuff.Mode.SRC_IN)
            }
        }

        if (userInfo.alias.isNotEmpty()) {
            userInfoContainer.visibility = View.VISIBLE
            userAlias.text = userInfo.alias
            companyLogo.loadAccountLogo(userInfo.logo)
            // The "all ads" link and its separator share one flag, so they appear and disappear
            // together.
            allAds.visibility = if (userInfo.showViewAllAds) View.VISIBLE else View.GONE
            separatorAllAds.visibility = if (userInfo.showViewAllAds) View.VISIBLE else View.GONE
            // Without a public account id the link gets no click listener, even when it is
            // visible.
            userInfo.publicAccountId?.also { accountId ->
                allAds.setOnClickListener { startActivity(PublicProfileActivity.createIntent(it.context, accountId)) }
            }
            userInfo.subscriptionBadge?.also {
                userIcon.loadSubscriptionBadge(userInfo.subscriptionBadge)
            } ?: run {
                setSubscriptionBadgeColorFilter()
            }
            // The visibility of "member since" goes through visibleWhen with the condition that
            // its text is non-empty.
            memberSince.apply {
                text = userInfo.memberSince
                visibleWhen {
                    text.isNotEmpty()
                }
            }
        }
    }

    /**
     * Sets the toggle and records the matching add or remove event in the host's result under
     * KEY_RESULT_FAVORITES. Both details emissions and user toggles call this, so the latest call
     * wins.
     */
    private fun updateFavoriteStatus(isFavorite: Boolean) {
        favorite.isFavorite = isFavorite
        updateActivityResult(
            RESULT_OK,
            KEY_RESULT_FAVORITES,
            if (isFavorite) CatalogViewEvent.AddItemToFavorite(id)
            else CatalogViewEvent.RemoveItemFromFavorite(id)
        )
    }

    /**
     * Writes a result only when the host is a DetailsActivity; the bundle carries the item id and
     * the deletion reason, which is null when pausing. The host is finished whatever its type.
     * Example: AdPaused gives result code RESULT_DEACTIVATE (21), the id and no reason.
     */
    private fun closeScreen(resultCode: Int, itemId: ItemId, deletionReason: DeletionReason? = null) {
        activity.takeIf { it is DetailsActivity }?.run {
            setResult(
                resultCode,
                (activity as? DetailsActivity)?.run {
                    updateResultIntent(
                        Bundle().also {
                            it.putString(KEY_ID, itemId.value)
                            it.putSerializable(KEY_DELETE_ID, deletionReason)
                        }
                    )
                }
            )
        }
        activity?.finish()
    }

    /**
     * Like closeScreen, but stores a single key and value in the result and leaves the screen
     * open.
     */
    private fun updateActivityResult(resultCode: Int, feedbackKey: String, feedbackData: Serializable?) {
        activity.takeIf { it is DetailsActivity }?.run {
            setResult(
                resultCode,
                (activity as? DetailsActivity)?.run {
                    updateResultIntent(feedbackKey, feedbackData)
                }
            )
        }
    }

    /**
     * The confirm effects open a dialog whose answers come back through
     * personalAdConfirmationDialog.events in the merged stream. RemoveAd does the same through the
     * feedback dialog. AdPaused and AdRemoved close the screen with their result codes.
     */
    private fun handlePersonalAdEffect(effect: PersonalAdEffect) {
        when (effect) {
            is PersonalAdEffect.PromoteAd -> launchPromoteItemScreen(effect.item)
            is PersonalAdEffect.OpenAdEdit -> launchAdEdit(effect.id)
            is PersonalAdEffect.AdPaused ->
                closeScreen(
                    RESULT_DEACTIVATE,
                    effect.id
                )
            is PersonalAdEffect.RemoveAd -> showAdRemovalPrompt(effect.item)
            is PersonalAdEffect.ConfirmAdDeletion ->
                personalAdConfirmationDialog.showConfirmAction(
                    MyItemOptionsDialog.Action.DELETE
                )
            is PersonalAdEffect.ConfirmAdPause ->
                personalAdConfirmationDialog.showConfirmAction(
                    MyItemOptionsDialog.Action.DEACTIVATE
                )
            is PersonalAdEffect.AdRemoved -> closeScreen(RESULT_DELETE, effect.id, effect.deletionReason)
        }
    }

    /**
     * The feedback dialog takes the older item model, so the item is cast to the legacy listing
     * type and converted first.
     */
    private fun showAdRemovalPrompt(item: Item) {

        @Suppress("UnnecessaryVariable")
        val dataV0 = (item as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy()
        deleteAdFeedbackView.showDialog(dataV0)
    }

    /**
     * Merges every input source into the single stream the view model consumes. share() makes all
     * subscribers use one upstream subscription. That matters because RxView.clicks sets the
     * view's click listener, so a second subscription would replace the first.
     */
    private fun mergeViewEvents(): Observable<ViewEvent> {
        return Observable.mergeArray<ViewEvent>(
            RxView.clicks(showMoreSpecs)
                .map { DetailViewEvent.ShowAllSpecs },
            RxView.clicks(buttonContactCall)
                .map { ViewClickEvent(R.id.buttonContactCall) },
            RxView.clicks(buttonContactSms)
                .map { ViewClickEvent(R.id.buttonContactSms) },
            RxView.clicks(reportAdLink)
                .map { ViewClickEvent(R.id.reportAdLink) },
            carouselAdapter.adapterEvents,
            viewEventsSubject.hide(),
            getManageAdEvents(),
            deleteAdFeedbackView.events,
            personalAdConfirmationDialog.events
        ).share()
    }

    /**
     * Each manage button emits an event bound to this fragment's id; share() keeps a single click
     * listener per button.
     */
    private fun getManageAdEvents(): Observable<PersonalAdViewEvent> {
        return Observable.mergeArray<PersonalAdViewEvent>(
                RxView.clicks(sellFasterButton).map { PersonalAdViewEvent.SellFaster(id) },
                RxView.clicks(editButton).map { PersonalAdViewEvent.EditAd(id) },
                RxView.clicks(pauseButton).map { PersonalAdViewEvent.DisableAd(id) },
                RxView.clicks(removeButton).map { PersonalAdViewEvent.DeleteAd(id) }
        ).share()
    }

    /**
     * The adapter is reattached on each details emission. A saved adapter position takes
     * precedence over the adapter's firstItemIndex.
     */
    private fun updateGallery(imageUrls: List<ImageUrl>, savedInstanceState: Bundle?) {
        galleryCarousel.adapter = carouselAdapter

        if (imageUrls.isNotEmpty()) {
            carouselAdapter.setImages(imageUrls)

            val selectedItem =
                savedInstanceState?.getInt(CURRENT_GALLERY_ITEM) ?: carouselAdapter.firstItemIndex

            // Keeps one neighbouring page on each side, and jumps to the selected page without
            // animation.
            galleryCarousel.offscreenPageLimit = 1
            galleryCarousel.setCurrentItem(selectedItem, false)

            // The indicator appears only for two or more images. It counts realCount pages and
            // converts carousel positions to page indexes through getPageIndex, so adapter
            // positions and indicator pages can differ.
            if (imageUrls.size > 1) {
                carouselIndicatorContainer.visibility = View.VISIBLE
                pageIndicatorView.count = carouselAdapter.realCount
                pageIndicatorView.setSelected(carouselAdapter.getPageIndex(selectedItem))

                galleryCarousel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        pageIndicatorView.selection = carouselAdapter.getPageIndex(position)
                    }
                })
            }
        } else {
            galleryCarousel.visibility = View.GONE
            carouselIndicatorContainer.visibility = View.GONE
            emptyGallery.visibility = View.VISIBLE
        }
    }

    private fun updateDescription(body: String) {
        description.text = body
    }

    /**
     * Qualified because the parameter subtitle shadows the view; highlightTerm marks
     * subtitle.highlight inside the shown text.
     */
    private fun setSubtitle(subtitle: Subtitle) {
        this@DetailsFragment.subtitle.text = subtitle.value
        this@DetailsFragment.subtitle.highlightTerm(subtitle.highlight)
    }

    /**
     * IntentUtils builds the intent from the parsed URL; requireContext throws if the fragment is
     * detached.
     */
    private fun openExternalLink(effect: OpenExternalLinkViewModelEffect) {
        val intentUtils = IntentUtils.buildIntentToStartBrowsingTuttiUri(
            requireContext(),
            Uri.parse(effect.url)
        )

        startActivity(intentUtils)
    }

    /**
     * The button only reports the tap; the view model answers with OpenLocationViewModelEvent,
     * which opens launchMap.
     */
    private fun updateListingLocation(listingLocation: ListingLocation) {
        locationTitle.text = listingLocation.name
        locationIcon.setImageResource(listingLocation.icon)
        locationButton.setOnClickListener {
            viewEventsSubject.onNext(DetailViewEvent.ShowAdLocation)
        }
    }

    /**
     * Like makeCall and sendSms below, it does nothing while there is no host activity.
     */
    private fun launchMap(event: OpenLocationViewModelEvent) {
        activity?.let { MapActivity.start(it, event.item) }
    }

    private fun makeCall(phoneNumber: PhoneNumber) {
        activity?.let { phoneNumber.makeCall(it) }
    }

    private fun sendSms(phoneNumber: PhoneNumber) {
        activity?.let { phoneNumber.sendSms(it) }
    }

    /**
     * Only the safety link is wired here; it opens the safety info URL in the web view screen
     * without a result.
     */
    private fun updateReportLinks() {
        safetyAdLink.setOnClickListener {
            activity?.let {
                val intent = Intent(it, WebViewActivity::class.java)
                intent.data = Uri.parse(getString(R.string.safety_info_url))
                startActivityForResult(intent, -1, null)
            }
        }
    }

    /**
     * Uses REPORT_AD_REQUEST_CODE so that the report outcome comes back to onActivityResult.
     */
    private fun launchReportScreen(event: OpenItemReportViewModelEvent) =
        ReportActivity.start(this, REPORT_AD_REQUEST_CODE, event.item)

    /**
     * Requires a host activity and converts the legacy listing item to the form the promote screen
     * takes.
     */
    private fun launchPromoteItemScreen(item: Item) {
        PromoteActivity.startPromoteActivity(requireActivity(), (item as ch.tutti.common_domain.entities.listing.legacy.Item).toItemDto(), "vi")
    }

    /**
     * The request code ties a successful login back to the contact-options step in
     * onActivityResult.
     */
    private fun showAdReplyLoginRequired() = AuthenticationActivity.login(
        this,
        LOGIN_FOR_AD_REPLY_REQUEST_CODE
    )

    private fun shareListing(event: ShareViewModelEvent) {
        activity?.let { event.share(it) }
    }

    /**
     * The share item is hidden until details first arrive. The menu listener consumes every click
     * but forwards only share. DetailsToolbarController follows the app bar's offset.
     */
    private fun setupToolbar() {
        appbarLayout.addOnOffsetChangedListener(DetailsToolbarController(toolbar, appbarLayout))
        toolbar.inflateMenu(R.menu.details)
        toolbar.menu.findItem(R.id.share)?.isVisible = false
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.share) {
                viewEventsSubject.onNext(OnMenuItemClickedEvent(it.itemId))
            }
            true
        }
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Called from each details emission, so share becomes available only once there is a listing
     * to share.
     */
    private fun showShareOption() {
        toolbar.menu.findItem(R.id.share)?.isVisible = true
    }

    /**
     * A user toggle informs the view model and also updates the host's result, through the same
     * method that details emissions use.
     */
    private fun setupFavorite() {
        favorite.setOnFavoriteChanged { isFavorite ->
            val catalogViewEvent =
                if (isFavorite) CatalogViewEvent.AddItemToFavorite(id)
                else CatalogViewEvent.RemoveItemFromFavorite(id)

            viewEventsSubject.onNext(catalogViewEvent)
            updateFavoriteStatus(isFavorite)
        }
    }

    /**
     * One FetchAdInformation event is sent per scroll change callback.
     */
    private fun setupBannersLoading() {
        // The plain view scroll listener needs API 23; older devices fetch the ads right away
        if (Build.VERSION.SDK_INT >= VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int ->
                triggerFetchAdInformation()
            }
        } else {
            triggerFetchAdInformation()
        }
    }

    private fun triggerFetchAdInformation() {
        viewEventsSubject.onNext(
            DetailViewEvent.FetchAdInformation
        )
    }

    /**
     * Both dialogs use the child fragment manager, so they belong to this fragment rather than to
     * the activity.
     */
    private fun startQuickReply(event: QuickReplyEvent) =
        AdReplyFragment.show(childFragmentManager, event.quickReplyItem, event.itemId)

    private fun startExternalSources(event: ExternalPlatformsEvent) =
        ExternalSourcesFragment.show(childFragmentManager, event.itemId)

    /**
     * A text message takes precedence; without one, the string resource id is shown.
     */
    private fun showStateBarError(event: StateBarErrorMessage) {
        event.message?.let {
            stateBar.showError(it)
        } ?: run {
            stateBar.showError(resId = event.stringResId)
        }
    }

    /**
     * The request codes 1 and 2 tell report results from login results. RESULT_DELETE and
     * RESULT_DEACTIVATE are custom result codes written through closeScreen.
     */
    companion object {

        private const val KEY_ID = "item-id"
        private const val KEY_DELETE_ID = "deletion-id"
        private const val KEY_RESULT_FAVORITES = "result-favorites"
        private const val CURRENT_GALLERY_ITEM = "current-gallery-item"

        private const val REPORT_AD_REQUEST_CODE = 1
        private const val LOGIN_FOR_AD_REPLY_REQUEST_CODE = 2

        private const val RESULT_DELETE = 11
        private const val RESULT_DEACTIVATE = 21

        /**
         * Stores the id under KEY_ID, the only place the lazy id property reads from.
         */
        fun newInstance(id: ItemId) = DetailsFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ID, id.value)
            }
        }
    }
}
