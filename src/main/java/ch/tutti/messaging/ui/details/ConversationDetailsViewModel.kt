package ch.tutti.messaging.ui.details

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.usecases.UnblockUser
import ch.tutti.common_domain.usecases.profile.GetCurrentUserProfile
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.domain.profile.FetchUserProfile
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.MessageNotice
import ch.tutti.messaging.domain.entities.ParticipantRole
import ch.tutti.messaging.domain.usecases.CloseNotification
import ch.tutti.messaging.domain.usecases.GetConversationState
import ch.tutti.messaging.domain.usecases.GetConversationsShared
import ch.tutti.messaging.domain.usecases.GetImageUploadState
import ch.tutti.messaging.domain.usecases.GetMessagesShared
import ch.tutti.messaging.domain.usecases.SendImages
import ch.tutti.messaging.domain.usecases.SendMessage
import ch.tutti.messaging.ui.common.ResourceState
import ch.tutti.messaging.ui.details.uimodels.Customer
import ch.tutti.messaging.ui.details.uimodels.InputState
import ch.tutti.messaging.ui.mappers.ImageUploadUiStateMapper
import ch.tutti.messaging.ui.mappers.MessageUiModelMapper
import ch.tutti.messaging.ui.report.result.ReportResult
import ch.tutti.messaging.ui.uimodels.MessageUiModel
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

data class ConversationDetailsState(
    val conversation: Conversation? = null,
    val customer: Customer? = null,
    val messages: ResourceState<List<MessageUiModel>> = ResourceState.Loading,
    val inputState: InputState = InputState.Enabled,
    val isSending: Boolean = false,
    val imageUploadState: ImageUploadUiState? = null,
) : ViewModelState

sealed class ConversationDetailsEvent : ViewEvent {
    data class ScreenOpened(val conversationId: String) : ConversationDetailsEvent()
    data class SendMessageClicked(val text: String) : ConversationDetailsEvent()
    data class ImagesPicked(val images: List<MediaStoreImage>) : ConversationDetailsEvent()
    data object RetryImageUploadClicked : ConversationDetailsEvent()
    data object ItemClicked : ConversationDetailsEvent()
    data object OptionsClicked : ConversationDetailsEvent()
    data object UnblockClicked : ConversationDetailsEvent()
    data object ReportConversationRequested : ConversationDetailsEvent()
    data class NoticeClicked(val notice: MessageNotice) : ConversationDetailsEvent()
    data class ImageClicked(val url: String) : ConversationDetailsEvent()
    data class ReportResultReceived(val result: ReportResult) : ConversationDetailsEvent()
}

/**
 * The chat of one conversation: its live messages (read receipts go out as they arrive), sending
 * text and images, and the options on the other participant (block, unblock, report).
 */
internal class ConversationDetailsViewModel(
    private val getMessagesShared: GetMessagesShared,
    private val sendMessage: SendMessage,
    private val getConversationsShared: GetConversationsShared,
    private val getConversationState: GetConversationState,
    private val conversationTracker: ConversationDetailsTracker,
    private val unblockUser: UnblockUser,
    private val closeNotification: CloseNotification,
    private val sendImages: SendImages,
    private val getUploadState: GetImageUploadState,
    private val getCurrentUserProfile: GetCurrentUserProfile,
    private val fetchUserProfile: FetchUserProfile,
    private val messageUiModelMapper: MessageUiModelMapper,
    private val imageUploadUiStateMapper: ImageUploadUiStateMapper,
) : BaseViewModel2<ConversationDetailsState, ConversationDetailsEvent, ConversationDetailsEffect>(ConversationDetailsState()) {

    private var conversationId: String? = null
    private var uploadJob: Job? = null
    private var pickedImages: List<MediaStoreImage> = emptyList()

    private val blockedState: BlockedState
        get() = currentState.conversation?.conversationState?.blocked ?: BlockedState.UNBLOCKED

    override suspend fun handleViewEvent(event: ConversationDetailsEvent) {
        when (event) {
            is ConversationDetailsEvent.ScreenOpened -> handleScreenOpened(event.conversationId)
            is ConversationDetailsEvent.SendMessageClicked -> handleSendMessage(event.text)
            is ConversationDetailsEvent.ImagesPicked -> uploadImages(event.images)
            ConversationDetailsEvent.RetryImageUploadClicked -> retryImageUpload()
            ConversationDetailsEvent.ItemClicked -> currentState.conversation?.let {
                onNewEffect(ConversationDetailsEffect.OpenConversationItem(ItemId(it.subject.id)))
            }
            ConversationDetailsEvent.OptionsClicked -> withConversationAndProfile { conversation, profile ->
                onNewEffect(ConversationDetailsEffect.ShowOptionsDialog(blockedState, conversation, profile))
            }
            ConversationDetailsEvent.UnblockClicked -> handleUnblock()
            ConversationDetailsEvent.ReportConversationRequested -> conversationId?.let {
                onNewEffect(ConversationDetailsEffect.OpenReportConversation(it, blockedState))
            }
            is ConversationDetailsEvent.NoticeClicked -> conversationId?.let {
                onNewEffect(
                    ConversationDetailsEffect.OpenReportNotice(
                        title = event.notice.descriptionTitle,
                        description = event.notice.descriptionText,
                        conversationId = it,
                        blockedState = blockedState,
                    ),
                )
            }
            is ConversationDetailsEvent.ImageClicked -> onNewEffect(ConversationDetailsEffect.OpenGallery(listOf(event.url)))
            is ConversationDetailsEvent.ReportResultReceived -> when (event.result) {
                ReportResult.ShowReportSuccess -> onNewEffect(ConversationDetailsEffect.ShowReportConversationSuccess)
                ReportResult.BlockUserRequested -> withConversationAndProfile { conversation, profile ->
                    onNewEffect(ConversationDetailsEffect.ShowBlockingUser(blockedState, conversation, profile))
                }
            }
        }
    }

    private suspend fun handleScreenOpened(id: String) {
        closeNotification(id)
        if (conversationId != null) return
        conversationId = id
        if (getCurrentUserProfile.profile() == null) fetchUserProfile()
        var tracked = false
        viewModelScope.launch {
            getConversationsShared.conversationsFlow
                .map { conversations -> conversations.firstOrNull { it.id == id } }
                .collect { conversation ->
                    conversation ?: return@collect
                    val other = conversation.otherParticipant()
                    onNewState(
                        currentState.copy(
                            conversation = conversation,
                            customer = other?.let { Customer(it.name, it.active != false) },
                        ),
                    )
                    if (!tracked && other != null) {
                        tracked = true
                        conversationTracker.trackConversationDetailOpened(ItemId(conversation.subject.id), other.publicAccountId)
                    }
                }
        }
        viewModelScope.launch {
            getConversationState(id).collect { state ->
                val inputState = when {
                    state.blocked != BlockedState.UNBLOCKED -> InputState.Blocked(state.blocked)
                    state.inactive -> InputState.Disabled
                    else -> InputState.Enabled
                }
                onNewState(currentState.copy(inputState = inputState))
            }
        }
        viewModelScope.launch {
            getMessagesShared(id).collect { messages ->
                val sorted = messages.sortedBy { it.timestamp }
                val uiModels = sorted.mapIndexedNotNull { index, message -> messageUiModelMapper(message, sorted.getOrNull(index + 1)) }
                onNewState(currentState.copy(messages = ResourceState.Loaded(uiModels)))
                onNewEffect(ConversationDetailsEffect.ScrollToLatestMessage())
            }
        }
    }

    private suspend fun handleSendMessage(text: String) {
        val id = conversationId ?: return
        if (text.isBlank()) return
        onNewEffect(ConversationDetailsEffect.ShowSendingMessage)
        onNewState(currentState.copy(isSending = true))
        sendMessage(id, text.trim())
            .onSuccess {
                onNewEffect(ConversationDetailsEffect.ClearTextInput)
                onNewEffect(ConversationDetailsEffect.ScrollToLatestMessage(force = true))
            }
            .onFailure { onNewEffect(ConversationDetailsEffect.ShowMessageNotSent(text)) }
        onNewState(currentState.copy(isSending = false))
    }

    private fun uploadImages(images: List<MediaStoreImage>) {
        val id = conversationId ?: return
        if (images.isEmpty()) return
        pickedImages = images
        sendImages(id, images)
        uploadJob?.cancel()
        uploadJob = viewModelScope.launch {
            getUploadState(id, images).collect { state ->
                onNewState(currentState.copy(imageUploadState = imageUploadUiStateMapper(state)))
            }
        }
    }

    private fun retryImageUpload() {
        val failed = when (val state = currentState.imageUploadState) {
            is ImageUploadUiState.ImageUploadFailed -> state.compressionFailedImages + state.uploadFailedImages
            is ImageUploadUiState.WorkerError -> state.images
            else -> pickedImages
        }
        uploadImages(failed)
    }

    private suspend fun handleUnblock() {
        val conversation = currentState.conversation ?: return
        val other = conversation.otherParticipant() ?: return
        onNewEffect(ConversationDetailsEffect.ShowUnblockingInProgress)
        unblockUser(other.publicAccountId)
            .onSuccess {
                onNewEffect(ConversationDetailsEffect.ShowUnblockingSuccessful)
                conversation.participants.firstOrNull { it.role == ParticipantRole.SELLER }?.let { seller ->
                    conversationTracker.trackUserUnblocked(ItemId(conversation.subject.id), other.publicAccountId, seller.publicAccountId)
                }
            }
            .onFailure { onNewEffect(ConversationDetailsEffect.ShowUnblockingFailed) }
    }

    private fun withConversationAndProfile(block: (Conversation, ch.tutti.common_domain.entities.profile.Profile) -> Unit) {
        val conversation = currentState.conversation ?: return
        val profile = getCurrentUserProfile.profile() ?: return
        block(conversation, profile)
    }

    private fun Conversation.otherParticipant() =
        getCurrentUserProfile.profile()?.publicAccountId?.let { me -> participants.firstOrNull { it.publicAccountId != me } }
            ?: participants.firstOrNull()
}
