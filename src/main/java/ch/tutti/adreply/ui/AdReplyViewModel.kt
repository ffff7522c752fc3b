/*
 * Runs the ad reply form screen. View events arrive through handleViewEvent, and field edits are
 * copied into the screen state. Init, Send, FetchUserInfoAndSendMessage and UnblockAndSend each
 * lead to a ContactForm being sent through sendAdReplyInternal. Progress is shown by toggling the
 * loading flag in state, and results reach the UI either as one-off effects (success, no internet,
 * blocked states, login prompts) or as validation errors stored in state. Every send path returns
 * without doing anything while item or quickReplyItem is still null, so Init must run first.
 */
package ch.tutti.adreply.ui

import ch.tutti.adreply.R
import ch.tutti.adreply.domain.entities.AdReplyException
import ch.tutti.adreply.domain.entities.wrapAsAdReplyException
import ch.tutti.adreply.domain.usecases.SendAdReply
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.common_domain.usecases.GetForcedLoginGroup
import ch.tutti.common_domain.usecases.UnblockUser
import ch.tutti.data.domain.profile.FetchUserProfile
import ch.tutti.data.model.ad.ContactForm
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.data.network.NoInternet
import ch.tutti.ui.viewmodel.BaseViewModel2

class AdReplyViewModel(
    private val fetchUserProfile: FetchUserProfile,
    private val denyUnauthorized: DenyUnauthorized,
    private val sendAdReply: SendAdReply,
    private val adReplyTracker: AdReplyTracker,
    private val getForcedLoginGroup: GetForcedLoginGroup,
    private val unblockUser: UnblockUser
) : BaseViewModel2<AdReplyScreenState, AdReplyEvent, AdReplyEffect>(
    AdReplyScreenState()
) {
    /**
     * Field update events only replace one state field and do no checking; validation errors
     * appear only after a send fails with a form exception.
     */
    override suspend fun handleViewEvent(event: AdReplyEvent) =
        when (event) {
            is AdReplyEvent.Init -> handleInit(event.item, event.quickReplyItem)
            is AdReplyEvent.FetchUserInfoAndSendMessage ->
                handleFetchUserInfoAndSendMessage()
            is AdReplyEvent.UnblockAndSend ->
                handleUnblockAndSendAdReply()
            is AdReplyEvent.EmailUpdated ->
                onNewState(currentState.copy(email = event.value))

            is AdReplyEvent.PhoneUpdated ->
                onNewState(currentState.copy(phone = event.value))

            is AdReplyEvent.SwitchUpdated ->
                onNewState(currentState.copy(sendCopy = event.value))

            is AdReplyEvent.UsernameUpdated ->
                onNewState(currentState.copy(name = event.value))

            is AdReplyEvent.BodyUpdated ->
                onNewState(currentState.copy(body = event.value))

            is AdReplyEvent.SendClicked ->
                handleSend()
        }

    private suspend fun handleInit(
        item: ItemWithReplyInfo,
        quickReplyItem: QuickReplyItem
    ) {
        emitLoadingStartedState()
        // A failed profile load is dropped here and profile stays null, so a later SendClicked is
        // treated as not logged in and leads to the login prompt instead of a send.
        val profile = loadUserInfo().getOrNull()
        onNewState(
            currentState.copy(
                item = item,
                quickReplyItem = quickReplyItem,
                profile = profile,
                sellerName = item.userAlias?.value,
                body = quickReplyItem.content
            )
        )
        adReplyTracker.trackAdReplyOpened()
        emitLoadingFinishedState()
    }

    private suspend fun handleSend() {
        with(currentState) {
            val quickReplyItem = quickReplyItem
            val item = item
            // This check returns silently, with no effect, when Init has not run yet.
            if (quickReplyItem == null || item == null) return
            if (profile == null) {
                handleLoginRequiredError()
                return
            }
            // The form is built from the values typed into the screen state, not from the profile.
            // fetchUserInfoAndSendMessageInternal does the opposite for name, phone and email.
            sendAdReplyInternal(
                ContactForm(
                    item.id,
                    PhoneNumber(phone),
                    name,
                    email,
                    sendCopy,
                    body
                ),
                quickReplyItem
            )
        }
    }

    private suspend fun handleUnblockAndSendAdReply() {
        // An item and a loaded profile are both required. If the item has no publicAccountId, the
        // let block below is skipped and nothing is unblocked, sent or shown.
        if (currentState.item == null || currentState.profile == null) return
        currentState.item?.publicAccountId?.let {
            emitLoadingStartedState()
            val unblockQuery = unblockUser.invoke(it.value)
            if (unblockQuery.isFailure) {
                logger.error("Error unblocking user state", unblockQuery.exceptionOrNull())
                emitLoadingFinishedState()
                // Failures are mapped the same way as in the other paths: NoInternet shows the
                // offline effect, and any other error shows the generic retry message.
                if (unblockQuery.exceptionOrNull() is NoInternet) {
                    onNewEffect(AdReplyEffect.ShowNoInternet)
                } else {
                    onNewEffect(AdReplyEffect.ShowStateBarErrorMessage(R.string.error_retry))
                }
                return
            }
            // The send happens only after a successful unblock. It reuses the typed fields just as
            // handleSend does, and sendAdReplyInternal manages the loading flag from here on.
            with(currentState) {
                sendAdReplyInternal(
                    ContactForm(
                        item!!.id,
                        PhoneNumber(phone),
                        name,
                        email,
                        sendCopy,
                        body
                    ),
                    quickReplyItem!!
                )
            }
        }
    }

    private suspend fun handleFetchUserInfoAndSendMessage() {
        with(currentState) {
            val item = item
            val quickReplyItem = quickReplyItem
            if (item == null || quickReplyItem == null) return
            // The item id is passed as a raw string, and fetchUserInfoAndSendMessageInternal wraps
            // it back into an ItemId.
            fetchUserInfoAndSendMessageInternal(
                item.id.value,
                sendCopy,
                body,
                quickReplyItem
            )
        }
    }

    private fun emitLoadingStartedState() {
        onNewState(currentState.copy(loading = true))
    }

    private fun emitLoadingFinishedState() {
        onNewState(currentState.copy(loading = false))
    }

    /**
     * If the user is logged in handles the loading state and sends the ad reply
     */
    private suspend fun fetchUserInfoAndSendMessageInternal(
        itemId: String,
        sendCopy: Boolean,
        messageBody: String,
        quickReplyItem: QuickReplyItem
    ) {
        emitLoadingStartedState()

        // A failure here can mean either the user is unauthorized or the profile fetch failed,
        // because loadUserInfo checks both in that order.
        val profileResult = loadUserInfo()
        if (profileResult.isFailure) {
            if (profileResult.exceptionOrNull() is NoInternet) {
                onNewEffect(AdReplyEffect.ShowNoInternet)
            } else {
                onNewEffect(AdReplyEffect.ShowStateBarErrorMessage(R.string.error_retry))
            }
            emitLoadingFinishedState()
            return
        }

        // On success the fetched profile is stored in state, and its name, phone and email replace
        // whatever the user typed. Only sendCopy and the message body come from the form.
        profileResult.getOrNull()?.let {
            onNewState(currentState.copy(profile = it))
            val name = it.name
            val phoneNumber = PhoneNumber(it.phone.phoneNumber)
            val email = it.email

            val contactForm =
                ContactForm(ItemId(itemId), phoneNumber, name, email, sendCopy, messageBody)

            sendAdReplyInternal(
                contactForm,
                quickReplyItem
            )
        } ?: return
        emitLoadingFinishedState()
    }

    private suspend fun loadUserInfo(): Result<Profile> {
        // denyUnauthorized is checked first, so the profile is fetched only for an authorized
        // user. Its failure is passed on unchanged.
        val unauthorized = denyUnauthorized()
        if (unauthorized.isFailure) {
            // The bare Exception fallback keeps the result a failure even when no exception object
            // is available.
            return Result.failure(unauthorized.exceptionOrNull() ?: Exception())
        }
        val profile = fetchUserProfile()
        if (profile.isFailure)
            return Result.failure(profile.exceptionOrNull() ?: Exception())
        return profile
    }

    private suspend fun sendAdReplyInternal(
        contactForm: ContactForm,
        quickReplyItem: QuickReplyItem
    ) {
        emitLoadingStartedState()

        // The loading flag stays true for the whole send and is cleared at the end whether the
        // send succeeds or fails.
        val result = sendAdReply(contactForm)
        if (result.isSuccess) {
            onNewEffect(AdReplyEffect.ShowAdReplySuccess)
            // The sent message is tracked only when an item is present in state. The success
            // effect is emitted either way.
            currentState.item?.let {
                adReplyTracker.trackMessageReplySent(it, quickReplyItem)
            }
        } else {
            // The error is tracked before it is classified, so every failed send counts, including
            // login and blocked cases.
            adReplyTracker.trackMessageReplyFormWithErrors()
            handleMessageSendError(result.exceptionOrNull() ?: Exception())
        }

        emitLoadingFinishedState()
    }

    private suspend fun handleMessageSendError(error: Throwable) {
        // wrapAsAdReplyException turns any throwable into an AdReplyException. Login-required
        // errors lead to the login prompt, blocked errors go to the blocked-state effects, and
        // everything else goes to handleAdReplyException.
        when (val adReplyException = wrapAsAdReplyException(error)) {
            is AdReplyException.LoginRequiredException -> handleLoginRequiredError()
            is AdReplyException.AdReplyBlockedException -> {
                handleAdReplyBlockedException(adReplyException)
            }

            else -> handleAdReplyException(adReplyException)
        }
    }

    private fun handleAdReplyBlockedException(adReplyException: AdReplyException) {
        when (adReplyException) {
            is AdReplyException.AdReplyBlockedException.BuyerBlockedSeller -> {
                onNewEffect(AdReplyEffect.ShowYouBlockedUserState)
            }

            is AdReplyException.AdReplyBlockedException.SellerBlockedBuyer -> {
                onNewEffect(AdReplyEffect.ShowYouAreBlockedByUserState)
            }
            else -> error("Unknown adReplyBlocked type $adReplyException")
        }
    }

    private fun handleAdReplyException(adReplyException: AdReplyException) {
        when (adReplyException) {
            is AdReplyException.FormException -> {
                // The validation error list in state is replaced, not merged, so errors from an
                // earlier failed send disappear once a new form error arrives.
                onNewState(
                    currentState.copy(
                        validationErrors = adReplyException.errors.map {
                            FormFieldValidationError(
                                it.error,
                                it.message,
                                it.field
                            )
                        }
                    )
                )
            }
            is AdReplyException.Unknown -> {
                // Unknown errors keep their origin, which is how the offline case is told apart
                // from other failures here.
                if (adReplyException.origin is NoInternet) {
                    onNewEffect(AdReplyEffect.ShowNoInternet)
                } else {
                    onNewEffect(AdReplyEffect.ShowStateBarErrorMessage(R.string.error_retry))
                }
            }

            else -> onNewEffect(AdReplyEffect.ShowStateBarErrorMessage(R.string.error_retry))
        }
    }

    private suspend fun handleLoginRequiredError() {
        getForcedLoginGroup.invoke().onSuccess {
            // A null group, or a failed getForcedLoginGroup call, emits no effect, and the user
            // sees no login prompt.
            it ?: return
            onNewEffect(
                if (it == RemoteConfigRepository.ForcedLoginGroup.GROUP_B) {
                    AdReplyEffect.LaunchLoginActivity
                } else {
                    AdReplyEffect.ShowLoginRequiredDialog
                }
            )
        }
    }
}
