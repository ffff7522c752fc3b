/*
 * Drives an ad-reply screen: it loads the item being answered, fills in the sender's profile data,
 * sends the reply and reports progress, errors and blocked states to the view. `init` should run
 * first, because it loads the item into `item` and `_item`; unblocking, tracking and `adReplyUI`
 * all read those. `init` also turns form-field edits into reset validation updates. Every send
 * goes through the private `sendAdReply` Completable, which manages the loading indicator, counts
 * and reports the reply, and routes failures to login, blocked-user or form-validation handling.
 * Events are written to `updates`, and dismiss permission goes to `state`.
 */
package ch.tutti.catalog.adreply

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import ch.tutti.R
import ch.tutti.catalog.adreply.event.AdReplySentSuccess
import ch.tutti.catalog.adreply.event.AllowDismissState
import ch.tutti.catalog.adreply.event.ForbidDismissState
import ch.tutti.catalog.adreply.event.FormFieldUpdated
import ch.tutti.catalog.adreply.event.FormFieldValidationUpdate
import ch.tutti.catalog.adreply.event.LaunchLoginActivity
import ch.tutti.catalog.adreply.event.SellerNameEvent
import ch.tutti.catalog.adreply.event.ShowLoginRequiredDialog
import ch.tutti.catalog.adreply.event.ShowYouAreBlockedByUserState
import ch.tutti.catalog.adreply.event.ShowYouBlockedUserState
import ch.tutti.catalog.adreply.event.UserInfoEvent
import ch.tutti.catalog.adreply.tracking.AdReplyTracker
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.andThenDefer
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.domain.catalog.GetItem
import ch.tutti.data.domain.catalog.SendAdReply
import ch.tutti.data.model.ad.ContactForm
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemSource
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.data.model.profile.Profile
import ch.tutti.data.repository.gravity.GravityRepository
import ch.tutti.data.repository.profile.ProfileRepository
import ch.tutti.data.repository.rating.AppRatingRepository
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.common_domain.usecases.UnblockUser
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Rx subscriptions are added to the inherited `disposables`, and coroutine work runs in
 * `viewModelScope`. Because of this, LiveData writes happen on the UI scheduler or the main
 * dispatcher.
 */
internal class AdReplyViewModel(
    private val profileRepository: ProfileRepository,
    private val sessionRepository: SessionRepository,
    private val appRatingRepository: AppRatingRepository,
    private val gravityRepository: GravityRepository,
    private val getItem: GetItem,
    private val sendAdReply: SendAdReply,
    private val adReplyTracker: AdReplyTracker,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers,
    private val unblockUser: UnblockUser
) : BaseViewModel() {

    /**
     * Stays null until `fetchSellerName` succeeds. While it is null, `unblockAndSendAdReply` does
     * nothing and all tracking calls are skipped.
     */
    private var item: Item? = null

    /**
     * Holds only the latest event. The loading emitters read its current value, so they treat
     * loading as shown only while `ShowLoadingIndicator` is the newest event here.
     */
    val updates = MutableLiveData<ViewModelEvent>()
    /**
     * Carries `ForbidDismissState` or `AllowDismissState`. These are set together with the loading
     * start and finish events.
     */
    val state = MutableLiveData<ViewModelEvent>()

    private val logger = createLogger()

    /**
     * Mirrors `item` as a flow so `adReplyUI` can follow it. Null is filtered out, so no UI
     * variant is emitted before the item loads.
     */
    private val _item = MutableStateFlow<Item?>(value = null)
    val adReplyUI: LiveData<AdReplyUI> = _item.filterNotNull()
        .map {
            // For example, an item whose source equals `ItemSource("car4you")` maps to
            // `CarForYouUI`; an item with any other source maps to `DefaultUI`.
            if (it.itemSource == ItemSource("car4you")) AdReplyUI.CarForYouUI else AdReplyUI.DefaultUI
        }
        .asLiveData()

    fun init(
        itemId: String,
        viewEvents: Observable<ViewEvent>
    ) {
        // Each call adds a new item fetch and a new view-event subscription alongside any earlier
        // ones. The item fetch later posts `SellerNameEvent`.
        with(disposables) {
            addAll(
                fetchSellerName(itemId),
                errorLabelUpdateSubscription(viewEvents)
            )
        }
    }

    /**
     * Fetches the user information and publishes it as a [UserInfoEvent].
     */
    fun fetchUserInformation() {
        // `loadUserInfo` already posts the `UserInfoEvent` in its `doOnSuccess`, so this
        // subscriber only logs the outcome.
        disposables += loadUserInfo()
            .subscribe(
                { logger.debug("User info loaded") },
                { logger.error("Error loading user info", it) }
            )
    }

    /**
     * Sends the ad reply to the seller.
     * @param itemId The id of the item being replied.
     * @param phoneNumber The phone number of the user sending the ad reply.
     * @param senderName The name of the user sending the ad reply.
     * @param senderEmail The email of the user sending the ad reply.
     * @param sendCopy Whether to send a copy of the message to the user.
     * @param messageBody The body of the message.
     * @param quickReplyItem The quick reply used for the message.
     */
    fun send(
        itemId: String,
        phoneNumber: PhoneNumber,
        senderName: String,
        senderEmail: String,
        sendCopy: Boolean,
        messageBody: String,
        quickReplyItem: QuickReplyItem
    ) {
        // Sends straight away with the given fields and performs no blocked-state check of its
        // own. A blocked result arrives later as an error from the send chain.
        sendAdReplyInternal(
            itemId,
            phoneNumber,
            senderName,
            senderEmail,
            sendCopy,
            messageBody,
            quickReplyItem
        )
    }

    /**
     * The guard keeps nested starts from emitting twice. For example, after an unblock has started
     * loading, the `doOnSubscribe` start in `sendAdReply` does nothing.
     */
    private fun emitLoadingStartedState() {
        if (updates.value != ShowLoadingIndicator) {
            updates.value = ShowLoadingIndicator
            state.value = ForbidDismissState
        }
    }

    /**
     * Acts only while `ShowLoadingIndicator` is the newest update. The repeated calls in
     * `doOnComplete`, `doOnEvent` and the error handlers therefore hide loading at most once per
     * start.
     */
    private fun emitLoadingFinishedState() {
        if (updates.value == ShowLoadingIndicator) {
            updates.value = HideLoadingIndicator
            state.value = AllowDismissState
        }
    }

    /**
     * The parameter shadows the `state` property. Inside this method `state` means the
     * `BlockedState`, and every write goes to `updates`.
     */
    internal fun handleBlockedState(state: BlockedState) {
        emitLoadingFinishedState()
        when (state) {
            BlockedState.BLOCKING,
            BlockedState.MUTUAL -> {
                // Both the case where only the user blocked the other party and the mutual case
                // show the same "you blocked" state.
                updates.value = ShowYouBlockedUserState
            }
            BlockedState.BLOCKED_BY -> {
                // User is blocked by the other party
                updates.value = ShowYouAreBlockedByUserState
            }
            // An unblocked state only hides the loading indicator and posts nothing else.
            BlockedState.UNBLOCKED -> Unit
        }
    }

    /** Unblocks user and sends the message if final result is successful.
     */
    fun unblockAndSendAdReply(
        itemId: String,
        phoneNumber: PhoneNumber,
        senderName: String,
        senderEmail: String,
        sendCopy: Boolean,
        messageBody: String,
        quickReplyItem: QuickReplyItem
    ) {
        // Returns before any loading is shown if the item has not loaded yet, because the other
        // party's account id comes from it.
        val otherPublicAccountId = item?.publicAccountId ?: return
        // Loading starts before the suspending unblock call, so the indicator stays visible while
        // it runs. The `Result` it returns decides whether the reply is sent.
        viewModelScope.launch {
            emitLoadingStartedState()
            handleUnblockUserResult(
                result = unblockUser(otherPublicAccountId),
                itemId = itemId,
                phoneNumber = phoneNumber,
                senderName = senderName,
                senderEmail = senderEmail,
                sendCopy = sendCopy,
                messageBody = messageBody,
                quickReplyItem = quickReplyItem
            )
        }
    }

    private fun sendAdReplyInternal(
        itemId: String,
        phoneNumber: PhoneNumber,
        senderName: String,
        senderEmail: String,
        sendCopy: Boolean,
        messageBody: String,
        quickReplyItem: QuickReplyItem
    ) {
        // The send chain already turns errors into UI events. This subscriber therefore only logs,
        // and keeping it in `disposables` ties it to the ViewModel's lifetime.
        disposables += sendAdReply(
            itemId = itemId,
            form = ContactForm(
                itemId = ItemId(itemId),
                phoneNumber = phoneNumber,
                senderName = senderName,
                senderEmail = senderEmail,
                sendCopy = sendCopy,
                messageBody = messageBody
            ),
            quickReplyItem = quickReplyItem
        ).subscribe(
            { logger.debug("Message sent") },
            { logger.error("Error sending message", it) }
        )
    }

    private fun handleUnblockUserResult(
        result: Result<Unit>,
        itemId: String,
        phoneNumber: PhoneNumber,
        senderName: String,
        senderEmail: String,
        sendCopy: Boolean,
        messageBody: String,
        quickReplyItem: QuickReplyItem
    ) {
        // A `Result` is either a success or a failure, so exactly one branch runs.
        when {
            // After unblocking go ahead with replying
            result.isSuccess -> {
                // Loading is already shown at this point, so the start emitted by the send chain's
                // `doOnSubscribe` is a no-op.
                sendAdReplyInternal(
                    itemId,
                    phoneNumber,
                    senderName,
                    senderEmail,
                    sendCopy,
                    messageBody,
                    quickReplyItem
                )
            }
            //stop the loading and display an error snackbar
            result.isFailure -> {
                logger.error("Error unblocking user state", result.exceptionOrNull())
                emitLoadingFinishedState()
                // Loading is hidden before the retry message is posted, so the message is not
                // followed by a hide event that replaces it.
                updates.value = StateBarErrorMessage(R.string.error_retry)
            }
        }
    }

    /**
     * Fetches the user information and sends the ad reply to the seller without showing the AdReply view.
     *
     * @param itemId The id of the item being replied.
     * @param sendCopy Whether to send a copy of the message to the user.
     * @param messageBody The body of the message.
     * @param quickReplyItem The quick reply used for the message.
     */
    fun fetchUserInfoAndSendMessage(
        itemId: String,
        sendCopy: Boolean,
        messageBody: String,
        quickReplyItem: QuickReplyItem
    ) {
        fetchUserInfoAndSendMessageInternal(itemId, sendCopy, messageBody, quickReplyItem)
    }

    private fun fetchUserInfoAndSendMessageInternal(
        itemId: String,
        sendCopy: Boolean,
        messageBody: String,
        quickReplyItem: QuickReplyItem
    ) {
        // Runs the session check, then the profile load, then builds the form and sends it. A
        // missing phone becomes an empty `PhoneNumber`. If any step before the send fails, nothing
        // is sent and the error is only logged.
        disposables += loadUserInfo()
            .map { profile ->
                ContactForm(
                    itemId = ItemId(itemId),
                    phoneNumber = PhoneNumber(profile.phone?.phoneNumber.orEmpty()),
                    senderName = profile.name,
                    senderEmail = profile.email,
                    sendCopy = sendCopy,
                    messageBody = messageBody
                )
            }
            .flatMapCompletable { sendAdReply(itemId, it, quickReplyItem) }
            .subscribe(
                { logger.debug("Message auto sent") },
                { logger.error("Error auto sending message", it) }
            )
    }

    /**
     * Deferring the call means the profile request is created only after `denyUnauthorized`
     * completes. The load runs on io, and results are observed on ui so that `doOnSuccess` can set
     * the LiveData. For example, a profile with an empty name and an empty email yields an
     * editable name with the create hint and an editable email.
     */
    private fun loadUserInfo(): Single<Profile> = sessionRepository.denyUnauthorized().andThen(
        Single.defer {
            profileRepository.loadUserProfile().subscribeOn(schedulers.io)
        })
        .observeOn(schedulers.ui)
        .doOnSuccess { profile ->
            updates.value = UserInfoEvent(
                name = profile.name,
                nameInfo = nameInfoMessage(profile),
                isNameEditable = profile.name.isEmpty(),
                emailAddress = profile.email,
                phoneNumber = profile.phone?.phoneNumber.orEmpty(),
                isEmailEditable = profile.email.isEmpty()
            )
        }

    private fun nameInfoMessage(profile: Profile) = if (profile.name.isEmpty()) {
        R.string.account_name_info_create
    } else {
        R.string.account_name_info_update
    }

    /**
     * The rating count and the gravity report run only after the reply itself succeeds. On
     * completion, loading is hidden, success is posted and the sent reply is tracked. On error,
     * the handler's Completable replaces the failure but still fails; `doOnEvent` then hides
     * loading in either case, and every error, including login and blocked errors, is tracked as a
     * form error.
     */
    private fun sendAdReply(
        itemId: String,
        form: ContactForm,
        quickReplyItem: QuickReplyItem
    ): Completable =
        sendAdReply.invoke(form)
            .andThenDefer {
                appRatingRepository.countAction()
                gravityRepository.reportAdReply(itemId)
            }
            .observeOn(schedulers.ui)
            .doOnSubscribe { emitLoadingStartedState() }
            .doOnComplete {
                emitLoadingFinishedState()
                updates.value = AdReplySentSuccess
                item?.let { adReplyTracker.trackMessageReplySent(it, quickReplyItem) }
            }
            .onErrorResumeNext { handleMessageSendError(it) }
            .doOnEvent { emitLoadingFinishedState() }
            .doOnError { item?.let { adReplyTracker.trackMessageReplyFormWithErrors(it) } }

    private fun handleMessageSendError(e: Throwable): Completable {
        // Every branch below still ends in `Completable.error`, so downstream steps see a failure
        // whatever the kind of error.
        val error = e.wrapAsAdReplyException()
        return when (error) {
            is AdReplyException.LoginRequiredException -> {
                // The login event is posted first, and then the error continues down the chain.
                handleLoginRequiredError()
                    .andThen(Completable.error(error))
            }
            is AdReplyException.AdReplyBlockedException -> Completable.error(error)
                .doOnError { handleAdReplyBlockedException(error) }
            else -> Completable.error(error).doOnError { handleAdReplyException(error) }
        }
    }

    /**
     * The blocked kind maps to a state: a buyer who blocked the seller gives BLOCKING, and a
     * seller who blocked the buyer gives BLOCKED_BY.
     */
    private fun handleAdReplyBlockedException(ex: AdReplyException) {
        viewModelScope.launch {
            handleBlockedState(
                when (ex) {
                    is AdReplyException.AdReplyBlockedException.BuyerBlockedSeller -> BlockedState.BLOCKING
                    is AdReplyException.AdReplyBlockedException.SellerBlockedBuyer -> BlockedState.BLOCKED_BY
                    else ->
                        error("Unknown adReplyBlocked type $ex")
                }
            )
        }
    }

    private fun handleAdReplyException(ex: AdReplyException) {
        emitLoadingFinishedState()
        when (ex) {
            is AdReplyException.FormException -> {
                // Posts one `FormFieldValidationUpdate` for each field error, in the order the
                // errors appear in the list.
                ex.errors.forEach { formField ->
                    updates.value = FormFieldValidationUpdate(
                        code = formField.error,
                        message = formField.message,
                        field = formField.field
                    )
                }
            }
            else -> updates.value = StateBarErrorMessage(R.string.error_retry)
        }
    }

    /**
     * `fromSingle` discards the mapped value, so the event is posted in `doOnSuccess`. For
     * example, GROUP_B gives `LaunchLoginActivity`, and any other group gives
     * `ShowLoginRequiredDialog`. If the remote-config call fails, that failure replaces the login
     * error.
     */
    private fun handleLoginRequiredError(): Completable =
        Completable.fromSingle(
            remoteConfigRepository.forcedLoginGroup()
                .map { forcedLoginGroup ->
                    if (forcedLoginGroup == RemoteConfigRepository.ForcedLoginGroup.GROUP_B) {
                        LaunchLoginActivity
                    } else {
                        ShowLoginRequiredDialog
                    }
                }
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
                .doOnSuccess { state ->
                    emitLoadingFinishedState()
                    updates.value = state
                }
        )

    /**
     * The item is stored before it is mapped to its `userAlias`. On failure the retry bar is shown
     * first, and then the subscriber logs the error.
     */
    private fun fetchSellerName(itemId: String) =
        getItem(itemId)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnSuccess { item ->
                this.item = item
                _item.value = item
            }
            .doOnError { showErrorFetchingItem() }
            .map { item -> item.userAlias }
            .subscribe(
                { sellerName ->
                    updates.value = SellerNameEvent(value = sellerName)
                },
                { logger.error("Error fetching item", it) }
            )

    /**
     * Each `FormFieldUpdated` becomes a `FormFieldValidationUpdate` with an empty code and message
     * for that field's type. Other view events are ignored.
     */
    private fun errorLabelUpdateSubscription(observable: Observable<ViewEvent>) =
        observable.ofType(FormFieldUpdated::class.java)
            .subscribeOn(schedulers.ui)
            .observeOn(schedulers.ui)
            .map { FormFieldValidationUpdate("", "", it.type) }
            .doOnNext { updates.value = it }
            .subscribe(
                { },
                { logger.error("Error when trying to update the error label(s)", it) }
            )

    /**
     * Only `fetchSellerName` calls this, when loading the item fails.
     */
    private fun showErrorFetchingItem() {
        updates.value = StateBarErrorMessage(R.string.error_retry)
    }
}
