/*
 * Shows a bottom sheet of actions for one conversation: block or unblock the other user, view
 * their profile, report the conversation, or delete it. The host calls showDialog with the
 * conversation, profile, blocked state, display action and report callback. onViewCreated then
 * picks the block or unblock button, wires the clicks, starts collecting screen state and hands
 * the data to the view model. Each state from the view model shows one of four content layouts and
 * sets its texts, and success states close the sheet after DISMISS_DELAY. Effects send profile
 * opening to MessagingNavigator and report requests to the host's callback.
 */
package ch.tutti.messaging.ui.details

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.DialogConversationDetailsOptionsBinding
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.ui.MessagingNavigator
import ch.tutti.ui.base.BaseBottomSheetFragment2
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The view model owns the block, unblock and delete work. This fragment only turns clicks into
 * ConversationOptionsEvent values, draws each ConversationOptionsScreenState, and acts on
 * ConversationOptionsEffect values.
 */
internal class ConversationOptionsDialog :
    BaseBottomSheetFragment2<ConversationOptionsScreenState, ConversationOptionsEvent, ConversationOptionsEffect>(R.layout.dialog_conversation_details_options) {

    companion object {
        /**
         * The wait in milliseconds (1.5 s) between showing a success layout and closing the sheet,
         * used by both autoDismiss and navigateBack.
         */
        const val DISMISS_DELAY = 1500L
        /**
         * This is both the tag passed to show and the key looked up in showDialog, so a second
         * showDialog call does not attach a second sheet while one with this tag is already in the
         * manager.
         */
        const val TAG = "Conversation Details options dialog"
    }

    private val binding by viewBinding(DialogConversationDetailsOptionsBinding::bind)
    override val viewModel: ConversationOptionsDialogViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs in onCreate so the overlay theme is in place before onCreateDialog builds
        // the dialog.
        setStyle(
            STYLE_NORMAL,
            R.style.ThemeOverlay_Tutti_BottomSheetDialog
        )
    }

    private val messagingNavigator: MessagingNavigator by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With touch-outside and back cancelling disabled, the sheet closes only through the
        // dismiss calls in this class. An unfinished block or delete request therefore cannot be
        // left without its result screen.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }


    /**
     * The strings are lazy because getString needs an attached context. Each one is first read
     * from a state handler, which runs after the view exists.
     */
    private val blockingText: String by lazy { getString(R.string.blocking_user) }
    private val unblockingText: String by lazy { getString(R.string.unblocking_user) }
    private val deletingText: String by lazy { getString(R.string.removing_conversation) }
    private val errorBlockingText: String by lazy { getString(R.string.user_could_not_be_blocked) }
    private val errorUnblockingText: String by lazy { getString(R.string.user_could_not_be_unblocked) }
    private val oopsText: String by lazy { getString(R.string.ooops) }
    private val errorDeletingText: String by lazy { getString(R.string.something_went_wrong) }
    private val tryAgainText: String by lazy { getString(R.string.please_try_again) }
    private val userBlockedText: String by lazy { getString(R.string.user_blocked) }
    private val userUnblockedText: String by lazy { getString(R.string.user_unblocked) }
    private val conversationRemovedText: String by lazy { getString(R.string.conversation_removed) }


    /**
     * The builder is made once and reused, and each show call creates a fresh AlertDialog from it.
     * Cancel only closes the confirmation, while confirm closes it and starts the deletion.
     */
    private val deleteConversationDialog: AlertDialog.Builder by lazy {
        return@lazy AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.ThemeOverlay_Tutti_AlertDialog
            )
        )
            .setTitle(R.string.remove_conversation_title)
            .setMessage(R.string.remove_conversation_confirmation_message)
            .setNegativeButton(R.string.cancel_remove_conversation) { di, _ ->
                di.dismiss()
            }.setPositiveButton(R.string.confirm_remove_conversation) { di, _ ->
                di.dismiss()
                // conversation is read when the button is clicked, so showDialog must have set it
                // by then.
                viewModel.onNewEvent(
                    ConversationOptionsEvent.Delete(conversation.id)
                )
            }
    }


    /**
     * OpenPublicProfile carries the id that is passed to the navigator.
     * ReportConversationRequested runs the callback that the host passed to showDialog.
     */
    override fun handleEffect(effect: ConversationOptionsEffect) {
        when (effect) {
            is ConversationOptionsEffect.OpenPublicProfile -> openPublicProfile(effect.id)
            is ConversationOptionsEffect.ReportConversationRequested -> onReportConversationRequested()
        }
    }
    /**
     * This callback is set only in showDialog. Because it is lateinit, a report effect reaching an
     * instance that was never given it throws UninitializedPropertyAccessException.
     */
    private lateinit var onReportConversationRequested: () -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system recreated (rotation, process restore) never got showDialog's fields,
        // so it closes instead of reading them.
        if (!::blockedState.isInitialized) {
            // The return stops setOptionsVisibility and SetConversationData from reading the unset
            // lateinit fields, which would throw.
            dismiss()
            return
        }
        // The buttons are configured and the state collector is started before SetConversationData
        // is sent to the view model.
        setOptionsVisibility()
        setOptionsCallbacks()
        observeLiveData()

        viewModel.onNewEvent(
            ConversationOptionsEvent.SetConversationData(
                displayAction, conversation, profile
            )
        )
    }

    private fun observeLiveData() {
        // Collection is tied to viewLifecycleOwner. Each state maps to exactly one show method,
        // and the when covers every state, so a new state fails to compile until it is handled
        // here.
        viewModel.viewState.collectState(viewLifecycleOwner) { state ->
            when (state) {
                ConversationOptionsScreenState.Default -> {
                    showDefaultLayout()
                }

                ConversationOptionsScreenState.BlockingError -> {
                    showBlockingErrorLayout()
                }

                ConversationOptionsScreenState.BlockingInProgress -> {
                    showBlockingInProgressLayout()
                }

                ConversationOptionsScreenState.BlockingSuccess -> {
                    showBlockingSuccessLayout()
                }

                ConversationOptionsScreenState.UnblockingError -> {
                    showUnblockingErrorLayout()
                }

                ConversationOptionsScreenState.UnblockingInProgress -> {
                    showUnblockingInProgressLayout()
                }

                ConversationOptionsScreenState.UnblockingSuccess -> {
                    showUnblockingSuccessLayout()
                }

                ConversationOptionsScreenState.DeletingError -> {
                    showDeletingErrorLayout()
                }

                ConversationOptionsScreenState.DeletingInProgress -> {
                    showDeletingInProgressLayout()
                }

                ConversationOptionsScreenState.DeletingSuccess -> {
                    showDeletingSuccessLayout()
                }
            }
        }
    }

    /**
     * Every show method makes exactly one of layoutDefault, layoutError, layoutLoading and
     * layoutSuccess visible. layoutBottom is visible only in the default and error layouts and is
     * hidden while loading or after success.
     */
    private fun showDefaultLayout() {
        with(binding) {
            layoutBottom.visibility = View.VISIBLE
            layoutDefault.visibility = View.VISIBLE
            layoutError.visibility = View.GONE
            layoutLoading.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
        }
    }

    private fun showBlockingErrorLayout() {
        with(binding) {
            layoutError.visibility = View.VISIBLE
            layoutBottom.visibility = View.VISIBLE
            layoutDefault.visibility = View.GONE
            layoutLoading.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
            // Blocking and unblocking errors use the "oops" string as the title with a specific
            // message. The deleting error instead puts the generic error string in the title and
            // "please try again" in the text.
            errorText.text = errorBlockingText
            errorTitle.text = oopsText
            // Each time this layout is shown, the retry button's listener is replaced, so the
            // button always resends the action that failed most recently.
            retryButton.setOnClickListener {
                viewModel.onNewEvent(ConversationOptionsEvent.Block)
            }
        }
    }

    private fun showBlockingInProgressLayout() {
        with(binding) {
            layoutLoading.visibility = View.VISIBLE
            layoutError.visibility = View.GONE
            layoutBottom.visibility = View.GONE
            layoutDefault.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
            loadingText.text = blockingText
        }
    }

    private fun showBlockingSuccessLayout() {
        with(binding) {
            layoutSuccess.visibility = View.VISIBLE
            layoutLoading.visibility = View.GONE
            layoutError.visibility = View.GONE
            layoutBottom.visibility = View.GONE
            layoutDefault.visibility = View.GONE
            successText.text = userBlockedText
            // A successful block closes only the sheet, after the delay.
            autoDismiss()
        }
    }

    private fun showDeletingErrorLayout() {
        with(binding) {
            layoutError.visibility = View.VISIBLE
            layoutBottom.visibility = View.VISIBLE
            layoutDefault.visibility = View.GONE
            layoutLoading.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
            errorTitle.text = errorDeletingText
            errorText.text = tryAgainText
            retryButton.setOnClickListener {
                // Retry resends Delete with the same conversation id without asking for
                // confirmation again.
                viewModel.onNewEvent(ConversationOptionsEvent.Delete(conversation.id))
            }
        }
    }

    private fun showDeletingInProgressLayout() {
        with(binding) {
            layoutLoading.visibility = View.VISIBLE
            layoutError.visibility = View.GONE
            layoutBottom.visibility = View.GONE
            layoutDefault.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
            loadingText.text = deletingText
        }
    }

    private fun showDeletingSuccessLayout() {
        with(binding) {
            layoutSuccess.visibility = View.VISIBLE
            layoutLoading.visibility = View.GONE
            layoutError.visibility = View.GONE
            layoutBottom.visibility = View.GONE
            layoutDefault.visibility = View.GONE
            successText.text = conversationRemovedText
            // Deletion success uses navigateBack instead of autoDismiss, so the screen underneath
            // is left as well.
            navigateBack()
        }
    }

    private fun showUnblockingErrorLayout() {
        with(binding) {
            layoutError.visibility = View.VISIBLE
            layoutBottom.visibility = View.VISIBLE
            layoutDefault.visibility = View.GONE
            layoutLoading.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
            errorText.text = errorUnblockingText
            errorTitle.text = oopsText
            retryButton.setOnClickListener {
                viewModel.onNewEvent(ConversationOptionsEvent.Unblock)
            }
        }
    }

    private fun showUnblockingInProgressLayout() {
        with(binding) {
            layoutLoading.visibility = View.VISIBLE
            layoutError.visibility = View.GONE
            layoutBottom.visibility = View.GONE
            layoutDefault.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
            loadingText.text = unblockingText
        }
    }

    private fun showUnblockingSuccessLayout() {
        with(binding) {
            layoutSuccess.visibility = View.VISIBLE
            layoutLoading.visibility = View.GONE
            layoutError.visibility = View.GONE
            layoutBottom.visibility = View.GONE
            layoutDefault.visibility = View.GONE
            successText.text = userUnblockedText
            autoDismiss()
        }
    }

    private fun autoDismiss(duration: Long = DISMISS_DELAY) {
        // lifecycleScope belongs to the fragment, so the delay is cancelled if the fragment is
        // destroyed first. Skipping dismiss once state is saved avoids the IllegalStateException a
        // commit would throw; in that case the sheet stays open.
        lifecycleScope.launch {
            delay(duration)
            if (!isStateSaved) {
                dismiss()
            }
        }
    }

    private fun navigateBack(duration: Long = DISMISS_DELAY) {
        lifecycleScope.launch {
            delay(duration)
            if (!isStateSaved) {
                dismiss()
            }
            // This runs whether or not the dismiss above happened, so the activity's back handling
            // proceeds after the delay in either case.
            requireActivity().onBackPressed()
        }
    }

    /**
     * Fields are held in memory only, not in the fragment arguments, so they must be set here
     * before show(); a fragment recreated by the system after process death or a configuration
     * change reaches onViewCreated with these lateinit fields unset and closes itself there.
     */
    fun showDialog(
        childFragmentManager: FragmentManager,
        conversation: Conversation,
        profile: Profile,
        blockedState: BlockedState,
        displayAction: DisplayAction,
        onReportConversationRequested: () -> Unit
    ) {
        this.blockedState = blockedState
        this.conversation = conversation
        this.profile = profile
        this.displayAction = displayAction
        this.onReportConversationRequested = onReportConversationRequested
        // If a sheet with TAG is already attached, nothing new is shown. Only this instance's
        // fields change, and these reach the screen only if this instance is the attached one.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }

    /**
     * blockedState is the field onViewCreated tests to detect a recreated sheet, so it must stay
     * among the fields that showDialog assigns.
     */
    private lateinit var blockedState: BlockedState
    private lateinit var conversation: Conversation
    private lateinit var displayAction: DisplayAction
    private lateinit var profile: Profile

    private fun setOptionsCallbacks() {
        with(binding) {
            btnBlock.setOnClickListener {
                viewModel.onNewEvent(ConversationOptionsEvent.Block)
            }
            btnUnblock.setOnClickListener {
                viewModel.onNewEvent(ConversationOptionsEvent.Unblock)
            }
            btnViewProfile.setOnClickListener {
                viewModel.onNewEvent(ConversationOptionsEvent.OpenPublicProfileClicked)
                // The sheet closes right after the event is sent, without waiting for any state
                // change.
                dismiss()
            }
            btnClose.setOnClickListener {
                dismiss()
            }
            btnDeleteConversation.setOnClickListener {
                // Delete is sent only from the confirmation's positive button, never directly from
                // this click.
                deleteConversationDialog.show()
            }

            btnReportConversation.setOnClickListener {
                viewModel.onNewEvent(ConversationOptionsEvent.ReportConversationClicked)
                // The host's report callback runs later, when the view model answers with a
                // ReportConversationRequested effect.
                dismiss()
            }
        }
    }

    private fun openPublicProfile(id: String) {
        this.messagingNavigator.openPublicProfile(this, id)
    }

    private fun setOptionsVisibility() {
        with(binding) {
            // BLOCKED_BY and UNBLOCKED show only Block, while MUTUAL and BLOCKING show only
            // Unblock. For example, MUTUAL means this user is also blocking, so Unblock is
            // offered. The buttons are chosen once, in onViewCreated, and do not change after a
            // block or unblock succeeds.
            when (blockedState) {
                BlockedState.BLOCKED_BY -> {
                    btnBlock.visibility = View.VISIBLE
                    btnUnblock.visibility = View.GONE
                }

                BlockedState.MUTUAL,
                BlockedState.BLOCKING -> {
                    btnBlock.visibility = View.GONE
                    btnUnblock.visibility = View.VISIBLE
                }

                BlockedState.UNBLOCKED -> {
                    btnBlock.visibility = View.VISIBLE
                    btnUnblock.visibility = View.GONE
                }

            }

        }
    }

}
