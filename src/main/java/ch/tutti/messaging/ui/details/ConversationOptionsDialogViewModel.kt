/*
 * Drives a conversation options dialog, turning view events into screen states and one-shot
 * effects for blocking, unblocking, deleting, reporting and opening the other participant's
 * profile. SetConversationData has to arrive first: it stores the conversation and the current
 * user's profile in two state flows that the other handlers read, and until then block, unblock,
 * delete and open-profile do nothing. Block, unblock and delete each find the first participant
 * whose public account id differs from the user's. They then set an in-progress state, wait a
 * fixed delay and call their use case. On success they send a tracking event and a success state;
 * on failure they set an error state.
 */
package ch.tutti.messaging.ui.details

import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.usecases.UnblockUser
import ch.tutti.common_domain.usecases.block.BlockUser
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.ParticipantRole
import ch.tutti.messaging.domain.usecases.DeleteConversation
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Milliseconds passed to delay before each use case call, so the in-progress state stays on screen
 * for at least this long.
 */
private const val SIMULATED_WAITING_TIME = 700L

internal class ConversationOptionsDialogViewModel(
    private val blockUser: BlockUser,
    private val unblockUser: UnblockUser,
    private val tracker: ConversationDetailsTracker,
    private val deleteConversation: DeleteConversation,
) : BaseViewModel2<ConversationOptionsScreenState, ConversationOptionsEvent, ConversationOptionsEffect>(
    ConversationOptionsScreenState.Default,
) {
    /**
     * Null until SetConversationData arrives; while null, every participant lookup yields null and
     * the action is skipped.
     */
    private val _conversation: MutableStateFlow<Conversation?> = MutableStateFlow(null)

    /**
     * Read only to tell the current user apart from the other participant by public account id.
     */
    private val _userProfile: MutableStateFlow<Profile?> = MutableStateFlow(null)

    override suspend fun handleViewEvent(event: ConversationOptionsEvent) {
        when (event) {
            is ConversationOptionsEvent.Block -> handleBlock()
            is ConversationOptionsEvent.Delete -> handleDelete(event.conversationId)
            is ConversationOptionsEvent.SetConversationData -> handleSetConversationData(
                displayAction = event.displayAction,
                conversation = event.conversation,
                profile = event.profile,
            )

            is ConversationOptionsEvent.Unblock -> handleUnblock()
            is ConversationOptionsEvent.OpenPublicProfileClicked -> handleOpenPublicProfile()
            is ConversationOptionsEvent.ReportConversationClicked -> handleReportConversation()
        }
    }

    private fun handleReportConversation() {
        // Sent regardless of whether conversation data has been set.
        onNewEffect(ConversationOptionsEffect.ReportConversationRequested)
    }

    private fun handleOpenPublicProfile() {
        // Nothing is emitted when the conversation is unset or no participant has an id different
        // from the user's.
        getParticipantPublicAccountId()?.let { publicAccountId ->
            onNewEffect(ConversationOptionsEffect.OpenPublicProfile(publicAccountId))
        }
    }

    private suspend fun handleSetConversationData(
        displayAction: DisplayAction,
        conversation: Conversation,
        profile: Profile,
    ) {
        // Both flows are written before the Block branch runs, because handleBlock reads them to
        // find the participant.
        _conversation.value = conversation
        _userProfile.value = profile
        when (displayAction) {
            // Starts blocking straight away, without needing a separate Block event.
            DisplayAction.Block -> handleBlock()
            DisplayAction.ShowOptions -> Unit // no op
        }
    }

    private suspend fun handleDelete(conversationId: String) {
        withParticipantPublicAccountId { participantPublicAccountId ->
            onNewState(ConversationOptionsScreenState.DeletingInProgress)
            delay(SIMULATED_WAITING_TIME)
            // The delete request starts only after the simulated wait, so it can never finish
            // earlier than that.
            val result: Result<Unit> = deleteConversation(conversationId = conversationId)
            result
                .onSuccess {
                    // Tracking runs before the success state is set, and is silently skipped when
                    // no participant has the SELLER role.
                    trackConversationDeleted(participantPublicAccountId)
                    onNewState(ConversationOptionsScreenState.DeletingSuccess)
                }.onFailure {
                    onNewState(ConversationOptionsScreenState.DeletingError)
                }
        }
    }

    private suspend fun handleBlock() {
        withParticipantPublicAccountIdAndName { (blockedUserId, participantName) ->
            onNewState(ConversationOptionsScreenState.BlockingInProgress)
            delay(SIMULATED_WAITING_TIME)
            // Blocking needs both the participant's id and name, whereas unblocking needs only the
            // id.
            val result: Result<Unit> = blockUser(blockedUserId, participantName)
            result
                .onSuccess {
                    trackBlockUser(blockedUserId)
                    onNewState(ConversationOptionsScreenState.BlockingSuccess)
                }.onFailure {
                    // The failure is logged here; the UI learns of it only through the error
                    // state.
                    logger.debug("Error blocking user $it")
                    onNewState(ConversationOptionsScreenState.BlockingError)
                }
        }
    }

    private suspend fun handleUnblock() {
        withParticipantPublicAccountId { blockedUserId ->
            onNewState(ConversationOptionsScreenState.UnblockingInProgress)
            delay(SIMULATED_WAITING_TIME)
            val result: Result<Unit> = unblockUser(blockedUserId)
            result
                .onSuccess {
                    trackUnblockUser(blockedUserId)
                    onNewState(ConversationOptionsScreenState.UnblockingSuccess)
                }.onFailure {
                    onNewState(ConversationOptionsScreenState.UnblockingError)
                }
        }
    }

    /**
     * Example: participants "a1" (seller) and "b1", with the user's profile id "b1", gives "a1".
     * With a null profile, each id is compared against null, so the first participant whose id is
     * not null is picked.
     */
    private fun getParticipantPublicAccountId(): String? =
        _conversation.value?.participants
            ?.firstOrNull { it.publicAccountId != _userProfile.value?.publicAccountId }
            ?.publicAccountId

    private fun trackUnblockUser(participantPublicAccountId: String) {
        // The item id for tracking is built from the conversation's subject id. No event is sent
        // when the conversation has no seller.
        _conversation.value
            ?.getSellerPublicAccountId()
            ?.let { sellerPublicAccountId ->
                val itemId = ItemId(_conversation.value!!.subject.id)
                tracker.trackUserUnblocked(
                    itemId = itemId,
                    userGuid = participantPublicAccountId,
                    sellerGuid = sellerPublicAccountId,
                )
            }
    }

    private fun trackBlockUser(participantPublicAccountId: String) {
        _conversation.value
            ?.getSellerPublicAccountId()
            ?.let { sellerPublicAccountId ->
                val itemId = ItemId(_conversation.value!!.subject.id)
                tracker.trackUserBlocked(
                    itemId = itemId,
                    userGuid = participantPublicAccountId,
                    sellerGuid = sellerPublicAccountId,
                )
            }
    }

    private fun trackConversationDeleted(participantPublicAccountId: String) {
        _conversation.value
            ?.getSellerPublicAccountId()
            ?.let { sellerPublicAccountId ->
                val itemId = ItemId(_conversation.value!!.subject.id)
                tracker.trackConversationDeleted(
                    itemId = itemId,
                    userGuid = participantPublicAccountId,
                    sellerGuid = sellerPublicAccountId,
                )
            }
    }

    /**
     * Returns null when no participant has the SELLER role. When the current user is the seller,
     * this is the user's own id.
     */
    private fun Conversation.getSellerPublicAccountId(): String? = participants.firstOrNull { it.role == ParticipantRole.SELLER }?.publicAccountId

    private suspend fun withParticipantPublicAccountId(action: suspend (String) -> Unit) {
        _conversation.value
            ?.participants
            ?.firstOrNull { it.publicAccountId != _userProfile.value?.publicAccountId }
            ?.publicAccountId
            ?.let { action(it) }
    }

    /**
     * Same participant lookup as withParticipantPublicAccountId, but hands over the id and name as
     * a pair, which handleBlock destructures.
     */
    private suspend fun withParticipantPublicAccountIdAndName(action: suspend (Pair<String, String>) -> Unit) {
        _conversation.value
            ?.participants
            ?.firstOrNull { it.publicAccountId != _userProfile.value?.publicAccountId }
            ?.let {
                action(Pair(it.publicAccountId, it.name))
            }
    }
}
