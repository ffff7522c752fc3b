/*
 * Runs the listing details screen: it loads one item, reports it as seen, looks up the seller's
 * member-since date, emits the rendered details and then fetches the seller's phone number. The
 * view's event stream is handed to init, which subscribes one handler per kind of event and keeps
 * them in the inherited disposables. Results go out through three outputs: details for the
 * rendered listing, updates for one-off view events, and the inherited mutableViewEffects and
 * mutableViewState. The fields item and memberSinceTimestamp are written by the load chain and
 * read by the handlers, so most handlers either drop events until item is set or expect it to be
 * set already.
 */
package ch.tutti.catalog.details

import androidx.lifecycle.MutableLiveData
import ch.tutti.R
import ch.tutti.catalog.adreply.QuickReplyItem
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.details.dialog.QuickRepliesView
import ch.tutti.catalog.details.domain.FetchDetailsAdPlacements
import ch.tutti.catalog.details.domain.FetchPhoneNumber
import ch.tutti.catalog.details.events.AdReplyLoginRequiredEvent
import ch.tutti.catalog.details.events.AppendSpecsViewModelEvent
import ch.tutti.catalog.details.events.DetailViewEvent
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
import ch.tutti.catalog.domain.HandleItemFavoriteEvents
import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.catalog.event.PersonalAdEffect
import ch.tutti.catalog.event.PersonalAdViewEvent
import ch.tutti.catalog.extensions.getDisplayValue
import ch.tutti.catalog.extensions.isMobileNumber
import ch.tutti.catalog.extensions.quickReplyItems
import ch.tutti.catalog.listings.ItemResources
import ch.tutti.core.livedata.SingleLiveEvent
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewClickEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.api.network.DescriptiveNetworkException
import ch.tutti.data.api.network.NotFoundException
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.domain.catalog.GetItem
import ch.tutti.data.domain.catalog.PauseAd
import ch.tutti.data.domain.catalog.RemoveAd
import ch.tutti.data.error.FavoriteItemException
import ch.tutti.data.error.UnauthenticatedException
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.data.model.ad.ImageUrl
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.ad.PhoneNumber
import ch.tutti.data.model.ad.getImagePath
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.gravity.GravityRepository
import ch.tutti.data.repository.profile.ProfileRepository
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.resources.ResourcesRepository
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.data.repository.tracking.ItemStatsRepository
import ch.tutti.li.myads.Contract.DeleteFeedbackView
import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialog
import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialogRx
import ch.tutti.segment.models.SourceView
import ch.tutti.ui.event.OnMenuItemClickedEvent
import ch.tutti.ui.timestamp.DisplayTimestamp
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Repository and use-case work is subscribed on schedulers.io, and most chains switch to
 * schedulers.ui before they write LiveData.
 */
internal class DetailsViewModel(
    private val fetchDetailsAdPlacements: FetchDetailsAdPlacements,
    private val fetchPhoneNumber: FetchPhoneNumber,
    private val detailResources: DetailsResources,
    private val resources: ResourcesRepository,
    private val displayTimestamp: DisplayTimestamp,
    private val handleItemFavoriteEvents: HandleItemFavoriteEvents,
    private val quickRepliesView: QuickRepliesView,
    private val itemStatsRepository: ItemStatsRepository,
    private val sessionRepository: SessionRepository,
    private val profileRepository: ProfileRepository,
    private val gravityRepository: GravityRepository,
    private val catalogTracker: CatalogTracker,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val removeAd: RemoveAd,
    private val getItem: GetItem,
    private val pauseAd: PauseAd,
    private val itemResources: ItemResources,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    /**
     * Written only by updateListingDetails, both after the first load and again after a failed
     * favorite toggle.
     */
    val details = SingleLiveEvent<ListingDetails>()
    /**
     * Carries ad placements, location, quick replies, share, gallery, appended specs, contact info
     * and error bar messages.
     */
    val updates = MutableLiveData<ViewModelEvent>()

    private val logger = createLogger()
    /**
     * Stays null until getItem succeeds. setContactInfo later replaces it with a copy that holds
     * the phone number.
     */
    private var item: Item? = null
    /**
     * Becomes an empty string when the item has no public account id or when the profile load
     * fails. It is set before updateListingDetails reads it with !!.
     */
    private var memberSinceTimestamp: String? = null

    /**
     * Only acts on events whose id matches the loaded item. Nothing is deleted here; it only asks
     * the view to confirm.
     */
    private fun subscribeToAdDeleteClicked(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(PersonalAdViewEvent.DeleteAd::class.java)
            .filter { item?.id == it.id }
            .subscribe { mutableViewEffects.value = PersonalAdEffect.ConfirmAdDeletion }

    /**
     * Like the delete click, this only posts a confirmation effect. The pause call itself runs in
     * subscribeToAdPauseConfirmed.
     */
    private fun subscribePauseAdClicked(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(PersonalAdViewEvent.DisableAd::class.java)
            .filter { item?.id == it.id }
            .subscribe { mutableViewEffects.value = PersonalAdEffect.ConfirmAdPause }

    /**
     * Id-filtered like the other personal-ad clicks. It opens the editor with the loaded item's
     * id.
     */
    private fun subscribeToAdEditClicked(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(PersonalAdViewEvent.EditAd::class.java)
            .filter { item?.id == it.id }
            .subscribe { mutableViewEffects.value = PersonalAdEffect.OpenAdEdit(item!!.id) }

    /**
     * firstElement keeps only the first DEACTIVATE confirmation, and then the subscription ends.
     * pauseAd runs next, and the AdPaused effect is posted on the UI thread. A failure is only
     * logged.
     */
    private fun subscribeToAdPauseConfirmed(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(MyItemOptionsDialogRx.ActionConfirmed::class.java)
            .filter { it.action == MyItemOptionsDialog.Action.DEACTIVATE }
            .firstElement()
            .flatMapCompletable { pauseAd(item!!.id) }
            .observeOn(schedulers.ui)
            .subscribe(
                { mutableViewEffects.value = PersonalAdEffect.AdPaused(item!!.id) },
                { logger.error("Cannot pause ad!", it) }
            )

    /**
     * Last step of deletion: DeleteAd click, then ConfirmAdDeletion, then a DELETE confirmation,
     * then the RemoveAd effect, then this feedback event. The id and reason come from the feedback
     * event, not from item, and only the first feedback is handled.
     */
    private fun subscribeToAdRemovalFeedback(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents.ofType(DeleteFeedbackView.DeleteFeedbackProvided::class.java)
            .firstElement()
            .flatMapCompletable {
                // A failure is logged and turned into completion, so the outer subscribe(), which
                // has no error handler, just completes.
                removeAd(it.id)
                    .observeOn(schedulers.ui)
                    .doOnComplete { mutableViewEffects.value = PersonalAdEffect.AdRemoved(it.id, it.reason) }
                    .doOnError { logger.error("Error when trying to remove item", it) }
                    .onErrorComplete()
            }
            .subscribe()

    /**
     * A DELETE confirmation removes nothing yet. It posts RemoveAd with the whole item, and
     * removeAd runs only after DeleteFeedbackProvided arrives.
     */
    private fun subscribeToAdDeleteConfirmed(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(MyItemOptionsDialogRx.ActionConfirmed::class.java)
            .filter { it.action == MyItemOptionsDialog.Action.DELETE }
            .subscribe { mutableViewEffects.value = PersonalAdEffect.RemoveAd(item!!) }

    /**
     * Tracking runs before the switch to the UI thread. The opened url comes from the event, not
     * from the item.
     */
    private fun subscribeToExternalLinkClicked(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(DetailViewEvent.OpenExternalLink::class.java)
            .doOnNext { catalogTracker.trackExternalLinkOpened(item!!) }
            .observeOn(schedulers.ui)
            .subscribe(
                { mutableViewEffects.value = OpenExternalLinkViewModelEffect(it.url) },
                { logger.error("Error opening external url", it) }
            )

    /**
     * Only acts for the loaded item's id. It tracks the click, then posts PromoteAd with the full
     * item.
     */
    private fun subscribeToPromoteItemClicked(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(PersonalAdViewEvent.SellFaster::class.java)
            .filter { item?.id == it.id }
            .doOnNext { catalogTracker.trackPromoteItemClick(item!!) }
            .subscribe(
                { mutableViewEffects.value = PersonalAdEffect.PromoteAd(item!!) },
                { logger.error("Error starting promote item screen", it) }
            )

    /**
     * Registers every view-event handler first, then starts the item load. Each call adds another
     * full set of subscriptions and starts another load.
     */
    fun init(id: ItemId, viewEvents: Observable<ViewEvent>) {
        // Handlers that run before the load finishes either filter on item being non-null or read
        // it with !!.
        disposables.addAll(
            subscribeToFavoriteEvents(viewEvents),
            subscribeToSpecsEvents(viewEvents),
            subscribeToCarouselItemSelected(viewEvents),
            subscribeToReportItemClicked(viewEvents),
            subscribeToPromoteItemClicked(viewEvents),
            subscribeToMakeCallEvent(viewEvents),
            subscribeToSendSmsEvent(viewEvents),
            createShareSubscription(viewEvents),
            subscribeToAdRemovalFeedback(viewEvents),
            subscribeToAdDeleteClicked(viewEvents),
            subscribePauseAdClicked(viewEvents),
            subscribeToAdPauseConfirmed(viewEvents),
            subscribeToAdDeleteConfirmed(viewEvents),
            subscribeToAdEditClicked(viewEvents),
            subscribeToExternalLinkClicked(viewEvents)
        )

        // Load chain: getItem stores the item, reportAdSeen must complete before the item moves
        // on, then the member-since Single runs, then the details are rendered on the UI thread,
        // then fetchPhoneNumber runs. If getItem is empty, nothing is rendered. Errors from
        // getItem, reportAdSeen or the phone fetch go to showErrorFetchingItem.
        disposables += getItem(id)
            .doOnSuccess { item = it }
            .flatMap { item ->
                gravityRepository
                    .reportAdSeen(item.id.value)
                    .andThen(Maybe.just(item))
            }
            .flatMapSingle {
                // A profile error falls back to "", so a missing member-since date never fails the
                // whole load.
                it.publicAccountId?.let { publicAccountId ->
                    profileRepository.loadPublicProfile(publicAccountId)
                        .map { profile -> profile.memberSince }
                        .onErrorReturnItem("")
                } ?: run {
                    // With no public account id there is no profile to query, so an empty
                    // member-since is used.
                    Single.just("")
                }
            }
            .doOnSuccess { memberSinceTimestamp = it }
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnSuccess { updateListingDetails() }
            .flatMapMaybe { fetchPhoneNumber(item!!) } // get phone number if provided
            .observeOn(schedulers.ui)
            .subscribe(
                { setContactInfo(it) },
                ::showErrorFetchingItem
            )

        // take(1) means only the first FetchAdInformation request fetches placements, and later
        // requests are ignored. The result is destructured into ad unit id, sizes and placement
        // type.
        disposables += viewEvents
            .ofType(DetailViewEvent.FetchAdInformation::class.java)
            .take(1)
            .flatMap { fetchDetailsAdPlacements(id) }
            .observeOn(schedulers.ui)
            .subscribe(
                { (adUnitId, adSizes, placementType) ->
                    updates.value = LoadAdViewModelEvent(adUnitId, adSizes, placementType)
                },
                { logger.error("Error encountered when trying to fetch the DfpPlacements for Details view", it) }
            )

        // throttleFirst lets one event through per second. For example, taps at 0 ms, 400 ms and
        // 1200 ms produce openings at 0 ms and 1200 ms.
        disposables += viewEvents.ofType(DetailViewEvent.ShowAdLocation::class.java)
            .throttleFirst(1, TimeUnit.SECONDS, schedulers.io)
            .filter { item != null }
            .map { OpenLocationViewModelEvent(item!!) }
            .doOnNext { catalogTracker.trackItemMapOpen(item!!) }
            .subscribe(
                { updates.value = it },
                { logger.error("Error showing location", it) }
            )

        // Uses the same one-second throttle. handleContactEvent picks the contact path, and
        // subscribe() sets no handlers because each path posts its own results.
        disposables += viewEvents.ofType(DetailViewEvent.ShowContactOptionsEvent::class.java)
            .throttleFirst(1, TimeUnit.SECONDS, schedulers.io)
            .flatMap { handleContactEvent(it) }
            .subscribe()

        // Each ListingViewedEvent first tracks the view internally, then sends it to analytics.
        disposables += viewEvents
            .ofType(DetailViewEvent.ListingViewedEvent::class.java)
            .flatMapCompletable {
                // concatArray subscribes to these one after another. Internal tracking swallows
                // its own errors, so the analytics call still runs after a failure.
                Completable.concatArray(
                    trackItemViewInternally(id),
                    catalogTracker.trackItemDetailView(id.value)
                )
            }
            .subscribe()
    }

    /**
     * Reads item with !!, so a contact event is expected only once the item is loaded.
     */
    private fun handleContactEvent(event: DetailViewEvent.ShowContactOptionsEvent): Observable<Unit> {
        // An AggregatedItem gets the external platforms list, and every other item gets the quick
        // replies flow.
        return if (item!! is AggregatedItem) {
            showExternalPlatforms(event)
        } else {
            showQuickReplies(event)
        }
    }

    /**
     * Tracks the click-out and posts ExternalPlatformsEvent. The trailing map turns the event into
     * Unit for handleContactEvent.
     */
    private fun showExternalPlatforms(event: DetailViewEvent.ShowContactOptionsEvent): Observable<Unit> {
        return Observable.just(event)
            .doOnNext {
                catalogTracker.trackClickOutStarted(item!! as AggregatedItem)
                mutableViewEffects.value = ExternalPlatformsEvent(item!!.id)
            }
            .map {}
    }

    /**
     * An authenticated session answers true without reading remote config. Otherwise the answer is
     * true only when forcedLoginGroup emits GROUP_B.
     */
    private fun canShowQuickReplies(): Single<Boolean> {
        // The session is read once, when this method is called, not on each subscription.
        return Single.just(sessionRepository.session is Session.AuthenticatedSession)
            .flatMap {
                if (it) {
                    Single.just(true)
                } else {
                    remoteConfigRepository.forcedLoginGroup()
                        .map { group -> group == RemoteConfigRepository.ForcedLoginGroup.GROUP_B }
                }
            }
    }

    /**
     * The flow is: track, check permission, show the category's options, keep a QuickReplyItem
     * selection, then post it. If showOptions completes empty or yields something else, nothing is
     * posted.
     */
    private fun showQuickReplies(event: DetailViewEvent.ShowContactOptionsEvent): Observable<Unit> {
        return Observable.just(event)
            .doOnNext {
                // Only the ShowContactOptions subtype counts as the start of an ad reply. Other
                // subtypes skip this tracking but go through the same flow.
                if (event is DetailViewEvent.ShowContactOptionsEvent.ShowContactOptions) {
                    catalogTracker.trackAdReplyStarted(item!!)
                }
            }
            .flatMapSingle { canShowQuickReplies() }
            .doOnNext { if (!it) updates.value = AdReplyLoginRequiredEvent }
            .filter { it }
            .map { item!!.category.quickReplyItems() }
            .flatMapMaybe { quickRepliesView.showOptions(it) }
            .filter { it is ItemSelectedEvent<*> && it.item is QuickReplyItem }
            .map { (it as ItemSelectedEvent<*>).item as QuickReplyItem }
            .observeOn(schedulers.ui)
            .doOnNext { selectedItem ->
                if (selectedItem.itemId.length > 0) {
                    // Only selections with a non-empty itemId are tracked as template use. An item
                    // with itemId "" is still posted below.
                    catalogTracker.trackItemReplyTemplateUsed(item!!, selectedItem)
                }
                // Uses the loaded item's id, so the reply belongs to the listing on screen.
                updates.value = QuickReplyEvent(item!!.id, selectedItem)
            }
            .map { }
    }

    /**
     * Only the share menu id passes, and only once item is set.
     */
    private fun createShareSubscription(observable: Observable<ViewEvent>): Disposable {
        return observable.ofType(OnMenuItemClickedEvent::class.java)
            .map { it.menuItemId }
            .filter { it == R.id.share && item != null }
            .doOnNext { catalogTracker.trackItemShareFormOpen(item!!) }
            .subscribe(
                { updates.value = ShareViewModelEvent(item!!.id, item!!.subject) },
                {
                    // The error path logs the item id and shows the retry message.
                    logger.error("Error when trying to share item with id = " + item!!.id, it)
                    updates.value = StateBarErrorMessage(R.string.error_retry)
                }
            )
    }

    /**
     * Failures are logged and turned into completion, so internal tracking never ends the
     * ListingViewed stream.
     */
    private fun trackItemViewInternally(id: ItemId): Completable {
        return itemStatsRepository
            .trackItemView(id)
            .subscribeOn(schedulers.io)
            .doOnError { logger.error("Error caught when trying to internally track item view", it) }
            .onErrorComplete()
    }

    /**
     * Every image url goes through ExternalUrl.getImagePath. The gallery opens at the carousel
     * position reported by the event.
     */
    private fun subscribeToCarouselItemSelected(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents.ofType(DetailViewEvent.CarouselItemSelected::class.java)
            .map { item!!.images to it.currentPosition }
            .map { (images, currentPosition) ->
                OpenGalleryViewModelEvent(images.map { ExternalUrl(it.value).getImagePath() }, currentPosition)
            }
            .doOnNext { updates.value = it }
            .subscribe()
    }

    /**
     * ShowAllSpecs is dropped until the item is loaded.
     */
    private fun subscribeToSpecsEvents(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents.ofType(DetailViewEvent.ShowAllSpecs::class.java)
            .filter { item != null }
            .doOnNext { showAllSpecs() }
            .subscribe()
    }

    /**
     * Reacts to clicks on reportAdLink once an item is loaded and opens the report screen for it.
     */
    private fun subscribeToReportItemClicked(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents.ofType(ViewClickEvent::class.java)
            .map { it.viewId }
            .filter { it == R.id.reportAdLink }
            .filter { item != null }
            .map { OpenItemReportViewModelEvent(item!!) }
            .subscribe(
                { updates.value = it },
                { logger.error("Error starting report screen", it) }
            )
    }

    /**
     * Only passes once the item has a phone number, which setContactInfo may add after the load.
     * The order is: track, post the call effect on the UI thread, then report the call to gravity.
     */
    private fun subscribeToMakeCallEvent(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents.ofType(ViewClickEvent::class.java)
            .filter { it.viewId == R.id.buttonContactCall }
            .filter { item?.phoneNumber != null }
            .doOnNext { catalogTracker.trackAdReplyCallClick(item!!) }
            .observeOn(schedulers.ui)
            .doOnNext { item!!.phoneNumber?.let { phoneNumber -> mutableViewEffects.value = MakeCallViewModelEvent(phoneNumber) } }
            .flatMap { viewClickEvent ->
                gravityRepository.reportSenderCalled(item!!.id.value)
                    .doOnError { logger.error("Error when trying to call sender", it) }
                    .onErrorComplete()
                    .andThen(Observable.just(viewClickEvent))
            }
            .subscribe(
                { },
                { logger.error("Error when trying to call sender", it) }
            )
    }

    /**
     * Same gating as calls, but it sends an SMS effect and makes no gravity report.
     */
    private fun subscribeToSendSmsEvent(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents.ofType(ViewClickEvent::class.java)
            .map { it.viewId }
            .filter { it == R.id.buttonContactSms }
            .filter { item?.phoneNumber != null }
            .doOnNext { catalogTracker.trackAdReplySmsClick(item!!) }
            .observeOn(schedulers.ui)
            .doOnNext { item!!.phoneNumber?.let { phoneNumber -> mutableViewEffects.value = SendSmsViewModelEvent(phoneNumber) } }
            .subscribe(
                { },
                { logger.error("Error when trying to send SMS to sender", it) }
            )
    }

    /**
     * Appends only the specs beyond the first four already shown by updateListingDetails.
     */
    private fun showAllSpecs() {
        val specs = extractRemainingSpecs(item!!)
        updates.value = AppendSpecsViewModelEvent(specs)
    }

    /**
     * A successful favorite change is tracked. A failure goes to handleItemFavoriteError and is
     * then swallowed, so later favorite events are still handled.
     */
    private fun subscribeToFavoriteEvents(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents.ofType(CatalogViewEvent::class.java)
            .flatMapCompletable { viewEvent ->
                handleItemFavoriteEvents(viewEvent)
                    .doOnComplete { trackFavoriteItemEvent(viewEvent) }
                    .doOnError(::handleItemFavoriteError)
                    .onErrorComplete()
            }
            .subscribe()
    }

    /**
     * The tracking subscription is added to disposables, so it is disposed together with the rest.
     */
    private fun trackFavoriteItemEvent(event: CatalogViewEvent) {
        disposables += catalogTracker.trackFavoriteItemEvent(event, SourceView.DETAIL).subscribe()
    }

    /**
     * Builds the details from the current item and memberSinceTimestamp, so it must run after the
     * load chain has set both.
     */
    private fun updateListingDetails() {
        // isFavorite comes from the stored item. Re-rendering after a failed toggle therefore
        // shows the stored favorite value again.
        val details = StandardListingDetails(
            title = item!!.subject,
            subtitle = extractSubtitle(item!!),
            body = item!!.body,
            specs = extractSpecsWithLimit(item!!),
            price = item!!.price.getDisplayValue(),
            images = item!!.images,
            isFavorite = item!!.isFavourite,
            userInfo = extractUserInfo(item!!, memberSinceTimestamp!!),
            listingLocation = extractListingLocation(item!!),
            contactLabel = detailResources.getContactLabel(item!!)
        )

        // A listing owned by the current account is wrapped as PersonalListingDetails.
        this.details.value = if (item!!.isPersonalListing()) PersonalListingDetails(details) else details
    }

    /**
     * Replacing item means the call and SMS handlers now find a phone number. ContactInfo only
     * says whether the number is mobile.
     */
    private fun setContactInfo(it: PhoneNumber) {
        item = item!!.update(it)
        updates.value = ShowContactInfoViewModelEvent(ContactInfo(it.isMobileNumber()))
    }

    /**
     * The non-local return inside let gives the comparison result. A null or empty own id falls
     * through to false.
     */
    private fun Item.isPersonalListing(): Boolean {
        publicAccountIdRepository.publicAccountId
            ?.takeUnless(String::isEmpty)
            ?.let { ourPublicAccountId ->
                return publicAccountId == ourPublicAccountId
            }

        return false
    }

    /**
     * For example, 6 specs give the first 4 with isComplete false, and exactly 4 give all of them
     * with isComplete true. Price and external_url never count because mapParameters drops them.
     */
    private fun extractSpecsWithLimit(item: Item): ListingSpecifications {
        val specs = item.mapParameters()
        return ListingSpecifications(
            data = specs.take(4),
            isComplete = specs.size <= 4,
            externalLink = item.extractExternalLink()
        )
    }

    /**
     * Drops whatever is contained in the first four. For example, 6 specs leave the last 2, always
     * marked complete.
     */
    private fun extractRemainingSpecs(item: Item): ListingSpecifications {
        val specsWithLimit = extractSpecsWithLimit(item)
        val allSpecs = item
            .mapParameters()
            .filter { !specsWithLimit.data.contains(it) }

        return ListingSpecifications(
            data = allSpecs,
            isComplete = true,
            externalLink = item.extractExternalLink()
        )
    }

    /**
     * Re-renders the details, then picks an error bar message by exception type.
     * FavoriteItemException also passes its userMessage.
     */
    private fun handleItemFavoriteError(e: Throwable) {
        updateListingDetails()
        updates.value = when (e) {
            is FavoriteItemException -> StateBarErrorMessage(R.string.error_retry, e.userMessage)
            is UnauthenticatedException -> StateBarErrorMessage(R.string.login_required_dialog_message)
            else -> StateBarErrorMessage(R.string.error_retry)
        }
    }

    /**
     * A null parameter list becomes empty. The price and external_url entries are left out of the
     * spec list.
     */
    private fun Item.mapParameters(): List<Specification> {
        return parameters.orEmpty()
            .filter { it.id != "price" && it.id != "external_url" }
            .map { Specification(it.label, it.value) }
    }

    /**
     * The external_url parameter is shown as a separate link instead of a regular spec.
     */
    private fun Item.extractExternalLink(): Specification? {
        return parameters?.firstOrNull { it.id == "external_url" }
            ?.let { Specification(it.label, it.value) }
    }

    /**
     * Builds "<posted in>, <timestamp><source>". For an aggregated item the source is " <prefix>
     * <label>", and for others it is empty. The category name is highlighted.
     */
    private fun extractSubtitle(item: Item) =
        Subtitle(
            value = "${detailResources.getPostedInString(item.category)}, ${displayTimestamp(item.timestamp)}${extractSource(item)}",
            highlight = item.category.categoryName
        )

    /**
     * Uses only the first external platform's label. A non-aggregated item, or one with no
     * platforms, gives "".
     */
    private fun extractSource(item: Item): String {
        return item.takeIf { it is AggregatedItem }
            ?.let { (it as AggregatedItem).externalPlatforms.firstOrNull()?.label }
            ?.let { " " + itemResources.sourcePrefix + " " + it }
            ?: ""
    }

    /**
     * memberSinceTimestamp may be "" and is passed to the label formatter as it is. The badge is
     * the subscription badgeId wrapped as an ImageUrl, or null.
     */
    private fun extractUserInfo(item: Item, memberSinceTimestamp: String): UserInfo {
        val publicAccountId = item.publicAccountId
        val userAlias = item.userAlias
        val logo = item.accountInfo?.logo
        val memberSince = detailResources.getMemberSinceLabel(memberSinceTimestamp)
        val badge = item.accountInfo?.subscription?.badgeId?.let { ImageUrl(it.value) }
        return UserInfo(publicAccountId, userAlias, logo, badge, memberSince)
    }

    /**
     * Converts the region between enum types by name. Enum valueOf throws IllegalArgumentException
     * when the names differ.
     */
    private fun extractListingLocation(item: Item): ListingLocation {
        return ListingLocation(
            name = item.location.shortAddress,
            icon = resources.getDrawableId(ch.tutti.common_domain.entities.region.Region.valueOf(item.location.region.name))
        )
    }

    /**
     * A missing item replaces the screen state with ItemNotFound, and every other error shows the
     * retry message.
     */
    private fun showErrorFetchingItem(error: Throwable) {
        logger.error("Error fetching item", error)
        if (error.isItemNotFoundException()) {
            mutableViewState.value = ItemNotFound
        } else {
            updates.value = StateBarErrorMessage(R.string.error_retry)
        }
    }

    /**
     * A not-found error is either a NotFoundException or a DescriptiveNetworkException whose body
     * error is "ERROR_AD_NOT_FOUND".
     */
    private fun Throwable.isItemNotFoundException() =
        this is NotFoundException || ((this as? DescriptiveNetworkException)?.body?.message?.error == "ERROR_AD_NOT_FOUND")
}
