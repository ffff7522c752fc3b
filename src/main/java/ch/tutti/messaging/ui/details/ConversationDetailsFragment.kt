package ch.tutti.messaging.ui.details

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.image_picker.picker.ImagePickerAction
import ch.tutti.image_picker.picker.showImagePicker
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.FragmentConversationDetailsBinding
import ch.tutti.messaging.databinding.ItemMessageCustomerBinding
import ch.tutti.messaging.databinding.ItemMessageUserBinding
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.domain.entities.MessageSource
import ch.tutti.messaging.domain.entities.isNotNullNorEmpty
import ch.tutti.messaging.ui.MessagingNavigator
import ch.tutti.messaging.ui.common.ResourceState
import ch.tutti.messaging.ui.details.uimodels.InputState
import ch.tutti.messaging.ui.extensions.createInfoSnackbar
import ch.tutti.messaging.ui.report.result.ReportResult
import ch.tutti.messaging.ui.uimodels.MessageUiModel
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import coil.load
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The chat of one conversation (argument "conversation_id"). */
internal class ConversationDetailsFragment :
    BaseFragment2<ConversationDetailsState, ConversationDetailsEvent, ConversationDetailsEffect>(R.layout.fragment_conversation_details) {

    private val binding: FragmentConversationDetailsBinding by viewBinding { FragmentConversationDetailsBinding.bind(it) }

    override val viewModel: ConversationDetailsViewModel by viewModel { parametersOf(requireContext()) }

    private val messagingNavigator: MessagingNavigator by inject()

    private val messagesAdapter = MessagesAdapter(
        onImageClicked = { viewModel.onNewEvent(ConversationDetailsEvent.ImageClicked(it)) },
        onNoticeClicked = { viewModel.onNewEvent(ConversationDetailsEvent.NoticeClicked(it)) },
    )

    private val reportLauncher = registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (result.data?.getSerializableExtra(messagingNavigator.reportResultKey) as? ReportResult)?.let {
                viewModel.onNewEvent(ConversationDetailsEvent.ReportResultReceived(it))
            }
        }
    }

    private var scrollToLatestPending = false

    private val conversationId: String
        get() = requireArguments().getString(ARG_CONVERSATION_ID).orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            messages.layoutManager = LinearLayoutManager(requireContext())
            messages.adapter = messagesAdapter
            toolbar.setNavigationOnClickListener { requireActivity().finish() }
            toolbar.menu.add(R.string.options).setOnMenuItemClickListener {
                viewModel.onNewEvent(ConversationDetailsEvent.OptionsClicked)
                true
            }
            conversationItem.setOnClickListener { viewModel.onNewEvent(ConversationDetailsEvent.ItemClicked) }
            sendBtn.setOnClickListener {
                viewModel.onNewEvent(ConversationDetailsEvent.SendMessageClicked(userInput.text?.toString().orEmpty()))
            }
            uploadImage.setOnClickListener { showImagePicker(action = ImagePickerAction.SEND) }
            retryImageUpload.setOnClickListener { viewModel.onNewEvent(ConversationDetailsEvent.RetryImageUploadClicked) }
            unblockBtn.setOnClickListener { viewModel.onNewEvent(ConversationDetailsEvent.UnblockClicked) }
        }
        childFragmentManager.setFragmentResultListener(IMAGE_PICKER_REQUEST, viewLifecycleOwner) { _, bundle ->
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            (bundle.get(IMAGE_PICKER_IMAGES) as? List<MediaStoreImage>)?.let {
                viewModel.onNewEvent(ConversationDetailsEvent.ImagesPicked(it))
            }
        }
        viewModel.viewState.collectState(viewLifecycleOwner, ::render)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onNewEvent(ConversationDetailsEvent.ScreenOpened(conversationId))
    }

    private fun render(state: ConversationDetailsState) = with(binding) {
        state.conversation?.let { conversation ->
            toolbar.title = state.customer?.name
            itemTitle.text = conversation.subject.title
            itemPrice.text = conversation.subject.price
            itemPhoto.load(conversation.subject.image?.value)
            conversationItem.isVisible = conversation.subject.isActive
            inactiveItem.isVisible = !conversation.subject.isActive
            inactiveItemTitle.text = conversation.subject.title
        }
        when (val messages = state.messages) {
            ResourceState.Loading -> loadingIndicator.isVisible = true
            ResourceState.Error -> {
                loadingIndicator.isVisible = false
                connectionErrorIcon.isVisible = true
            }
            is ResourceState.Loaded -> {
                loadingIndicator.isVisible = false
                connectionErrorIcon.isVisible = false
                messagesAdapter.submitList(messages.item) {
                    if (scrollToLatestPending) scrollToLatest()
                    scrollToLatestPending = false
                }
            }
        }
        val blockedState = (state.inputState as? InputState.Blocked)?.blockedState
        bottomLayout.isVisible = state.inputState == InputState.Enabled
        youBlocked.isVisible = blockedState == BlockedState.BLOCKING || blockedState == BlockedState.MUTUAL
        unblockBtn.isVisible = youBlocked.isVisible
        userBlockedYou.isVisible = blockedState == BlockedState.BLOCKED_BY
        messageSendingProgress.isVisible = state.isSending
        sendBtn.isEnabled = !state.isSending
        val upload = state.imageUploadState
        uploadProgress.isVisible = upload is ImageUploadUiState.ImagesUploading
        compressionFailedCard.isVisible = upload is ImageUploadUiState.ImageUploadFailed && upload.compressionFailedCount > 0
        imageUploadFailedCard.isVisible = (upload is ImageUploadUiState.ImageUploadFailed && upload.uploadFailedCount > 0) ||
            upload is ImageUploadUiState.WorkerError
        retryImageUpload.isVisible = imageUploadFailedCard.isVisible || compressionFailedCard.isVisible
    }

    private fun scrollToLatest() {
        messagesAdapter.itemCount.takeIf { it > 0 }?.let { binding.messages.scrollToPosition(it - 1) }
    }

    override fun handleEffect(effect: ConversationDetailsEffect) {
        when (effect) {
            ConversationDetailsEffect.ShowSendingMessage -> Unit
            ConversationDetailsEffect.ClearTextInput -> binding.userInput.text?.clear()
            // The list may still be committing the messages that asked for the scroll, so it is repeated once they are in.
            is ConversationDetailsEffect.ScrollToLatestMessage -> {
                scrollToLatestPending = true
                scrollToLatest()
            }
            is ConversationDetailsEffect.OpenConversationItem ->
                messagingNavigator.openItemDetails(this, ItemId(effect.id.value))
            ConversationDetailsEffect.ShowUnblockingInProgress -> binding.unblockingProgress.isVisible = true
            ConversationDetailsEffect.ShowUnblockingSuccessful -> {
                binding.unblockingProgress.isVisible = false
                showInfo(getString(R.string.user_unblocked))
            }
            ConversationDetailsEffect.ShowUnblockingFailed -> {
                binding.unblockingProgress.isVisible = false
                showInfo(getString(R.string.user_could_not_be_unblocked))
            }
            is ConversationDetailsEffect.ShowOptionsDialog -> ConversationOptionsDialog().showDialog(
                childFragmentManager, effect.conversation, effect.profile, effect.blockedState, DisplayAction.ShowOptions,
            ) { viewModel.onNewEvent(ConversationDetailsEvent.ReportConversationRequested) }
            is ConversationDetailsEffect.ShowBlockingUser -> ConversationOptionsDialog().showDialog(
                childFragmentManager, effect.conversation, effect.profile, effect.blockedState, DisplayAction.Block,
            ) { viewModel.onNewEvent(ConversationDetailsEvent.ReportConversationRequested) }
            is ConversationDetailsEffect.OpenReportConversation -> messagingNavigator.openReportConversation(
                reportLauncher, requireContext(), effect.conversationId, effect.blockedState,
            )
            is ConversationDetailsEffect.OpenReportNotice -> messagingNavigator.openReportNotice(
                reportLauncher, requireContext(), effect.title, effect.description, effect.conversationId, effect.blockedState,
            )
            ConversationDetailsEffect.ShowReportConversationSuccess -> showInfo(getString(R.string.report_success_title))
            is ConversationDetailsEffect.OpenGallery ->
                startActivity(messagingNavigator.createGalleryIntent(this, effect.imageUrls, CONTENT_GROUP))
            is ConversationDetailsEffect.ShowMessageNotSent -> showInfo(getString(R.string.something_went_wrong))
        }
    }

    private fun showInfo(text: String) {
        createInfoSnackbar(root = binding.root, anchor = binding.bottomLayout, duration = Snackbar.LENGTH_LONG, text = text).show()
    }

    private class MessageViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private class MessagesAdapter(
        private val onImageClicked: (String) -> Unit,
        private val onNoticeClicked: (ch.tutti.messaging.domain.entities.MessageNotice) -> Unit,
    ) : ListAdapter<MessageUiModel, MessageViewHolder>(MessageDiff) {

        override fun getItemViewType(position: Int): Int =
            if (getItem(position).messageSource is MessageSource.CurrentUser) VIEW_TYPE_USER else VIEW_TYPE_CUSTOMER

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return MessageViewHolder(
                if (viewType == VIEW_TYPE_USER) {
                    ItemMessageUserBinding.inflate(inflater, parent, false)
                } else {
                    ItemMessageCustomerBinding.inflate(inflater, parent, false)
                },
            )
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val message = getItem(position)
            when (val binding = holder.binding) {
                is ItemMessageUserBinding -> {
                    bindContent(message, binding.message, binding.imageMessage)
                    binding.time.text = message.timestamp
                }
                is ItemMessageCustomerBinding -> {
                    bindContent(message, binding.message, binding.imageMessage)
                    binding.time.text = message.timestamp
                    val notice = message.notice
                    binding.noticeContainer.isVisible = notice.isNotNullNorEmpty()
                    if (notice != null) {
                        binding.noticeIcon.text = notice.icon
                        binding.noticeTitle.text = notice.title
                        binding.noticeCtaLabel.text = notice.ctaLabel
                        binding.noticeContainer.setOnClickListener { onNoticeClicked(notice) }
                    }
                }
            }
        }

        private fun bindContent(message: MessageUiModel, text: android.widget.TextView, image: android.widget.ImageView) {
            when (message) {
                is MessageUiModel.TextMessageUiModel -> {
                    text.isVisible = true
                    image.isVisible = false
                    text.text = message.text
                }
                is MessageUiModel.ImageMessageUiModel -> {
                    text.isVisible = false
                    image.isVisible = true
                    image.load(message.url)
                    image.setOnClickListener { onImageClicked(message.url) }
                }
            }
        }
    }

    private object MessageDiff : DiffUtil.ItemCallback<MessageUiModel>() {
        override fun areItemsTheSame(oldItem: MessageUiModel, newItem: MessageUiModel): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MessageUiModel, newItem: MessageUiModel): Boolean = oldItem == newItem
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "conversation_id"
        private const val IMAGE_PICKER_REQUEST = "REQUEST_KEY_IMAGE_PICKER"
        private const val IMAGE_PICKER_IMAGES = "ARGUMENT_IMAGES"
        private const val CONTENT_GROUP = "messaging pages"
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_CUSTOMER = 1

        fun newInstance(conversationId: String): ConversationDetailsFragment =
            ConversationDetailsFragment().apply { arguments = bundleOf(ARG_CONVERSATION_ID to conversationId) }
    }
}
