/*
 * Shows a full-screen dialog where the user writes a reply to a listing and hands the work to
 * AdReplyViewModel. Form input goes to the view model as one merged event stream. Update events
 * come back and fill the fields, show validation errors, toggle a loading overlay, ask for login,
 * warn about blocking, or close the dialog on success. onViewCreated wires this in order: toolbar,
 * prefilled text, send click, update observer, then init with the item id and stream, then the
 * user-info fetch. Each send path reads the current field text and passes it with the item id and
 * quick-reply item to one of three view model calls.
 */
package ch.tutti.catalog.adreply

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ch.tutti.R
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.catalog.adreply.event.AdReplyFormField
import ch.tutti.catalog.adreply.event.AdReplySentSuccess
import ch.tutti.catalog.adreply.event.ForbidDismissState
import ch.tutti.catalog.adreply.event.FormFieldUpdated
import ch.tutti.catalog.adreply.event.FormFieldValidationUpdate
import ch.tutti.catalog.adreply.event.LaunchLoginActivity
import ch.tutti.catalog.adreply.event.SellerNameEvent
import ch.tutti.catalog.adreply.event.ShowLoginRequiredDialog
import ch.tutti.catalog.adreply.event.ShowYouAreBlockedByUserState
import ch.tutti.catalog.adreply.event.ShowYouBlockedUserState
import ch.tutti.catalog.adreply.event.UserInfoEvent
import ch.tutti.catalog.details.DetailsPagerViewModel
import ch.tutti.ui.StateBar
import ch.tutti.ui.extensions.hideSoftKeyboard
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.view.events.input.SwitchCheckChangeEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.data.model.ad.ItemId
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.databinding.FragmentAdreplyBinding
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.core.utils.LinkTransformationMethod
import ch.tutti.ui.dialog.showSingle
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class AdReplyFragment : DialogFragment(R.layout.fragment_adreply) {

    private val binding by viewBinding(FragmentAdreplyBinding::bind)
    private val viewModel by viewModel<AdReplyViewModel>(parameters = { parametersOf(context) })
    private val parentViewModel by sharedViewModel<DetailsPagerViewModel>()
    private val stateBar by inject<StateBar> { parametersOf(binding.coordinatorLayout) }

    /**
     * Read lazily from the arguments that show() puts in, and the !! throws on first access if the
     * fragment was created without a quick-reply parcelable.
     */
    private val quickReplyItem by lazy { requireArguments().getParcelable<QuickReplyItem>(QUICK_REPLY)!! }
    /**
     * The platform's medium animation time, used as the fade-out length in hideLoadingIndicator.
     */
    private val duration: Long by lazy { resources.getInteger(android.R.integer.config_mediumAnimTime).toLong() }
    /**
     * Rebuilt from the raw string stored by show(); requireNotNull throws if the item-id argument
     * is missing.
     */
    private val itemId by lazy { ItemId(requireNotNull(requireArguments().getString(ITEM_ID))) }
    /**
     * Built from binding, so it must first be read after the view exists; onViewCreated does that
     * when it passes the stream to viewModel.init. The text events carry only which field changed,
     * not its text, and share() lets every subscriber use one upstream subscription to the
     * widgets.
     */
    private val viewEvents by lazy {
        with(binding) {
            // The cast to ViewEvent on the switch branch gives mergeArray a common element type
            // for all five sources.
            Observable.mergeArray(
                RxCompoundButton
                    .checkedChanges(copySwitch)
                    .map { SwitchCheckChangeEvent(copySwitch.id, it) as ViewEvent },
                RxTextView
                    .afterTextChangeEvents(userName)
                    .map { FormFieldUpdated(AdReplyFormField.NAME) },

                RxTextView
                    .afterTextChangeEvents(userEmail)
                    .map { FormFieldUpdated(AdReplyFormField.EMAIL) },
                RxTextView
                    .afterTextChangeEvents(userContactPhone)
                    .map { FormFieldUpdated(AdReplyFormField.PHONE) },
                RxTextView
                    .afterTextChangeEvents(messageBody)
                    .map { FormFieldUpdated(AdReplyFormField.BODY) }
            ).share()
        }
    }
    /**
     * Put in front of the bold seller name in updateSellerName.
     */
    private val toPrefix: String by lazy { requireContext().getString(R.string.ad_reply_to_prefix) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before onCreateDialog runs, so that `theme` carries the messaging style into
        // genericDialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme_MessagingDialog)
    }

    @Suppress("USELESS_CAST")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        genericDialog(requireContext(), theme) as Dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(binding)
        setupQuickReplyText(binding)
        binding.sendButton.setOnClickListener { sendAdReply(binding) }
        bindViewModelEvents(binding)
        // The update observer is already attached when init and fetchUserInformation start.
        viewModel.init(itemId.value, viewEvents)
        viewModel.fetchUserInformation()
        // Only CarForYouUI shows the extra info panel and the alternate send label; every other
        // value restores the default layout.
        viewModel.adReplyUI.observe(viewLifecycleOwner) { ui ->
            if (ui == AdReplyUI.CarForYouUI) showCarForYouUI(binding) else showDefaultUI(binding)
        }
        // Both info texts get the same link handling, so links in them can be tapped and are shown
        // through LinkTransformationMethod.
        binding.termsAndConditionsInfo.movementMethod = LinkMovementMethod.getInstance()
        binding.termsAndConditionsInfo.transformationMethod = LinkTransformationMethod()
        binding.carForYouInfoText.movementMethod = LinkMovementMethod.getInstance()
        binding.carForYouInfoText.transformationMethod = LinkTransformationMethod()
    }

    private fun showCarForYouUI(binding: FragmentAdreplyBinding) {
        binding.carForYouInfo.isVisible = true
        binding.sendButton.text = resources.getText(R.string.send_via_carforyou)
    }

    private fun showDefaultUI(binding: FragmentAdreplyBinding) {
        binding.carForYouInfo.isVisible = false
        binding.sendButton.text = resources.getText(R.string.send)
    }

    override fun onStart() {
        super.onStart()
        // The window is null until the dialog exists, so layout and animations are set in onStart;
        // it fills the whole screen.
        dialog?.window?.let { window ->
            window.setLayout(MATCH_PARENT, MATCH_PARENT)
            window.setWindowAnimations(R.style.AppTheme_Slide)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the login started from this dialog
        when {
            // A cancelled or failed login matches no branch, so the dialog stays open with its
            // fields unchanged.
            requestCode == 1 && resultCode == Activity.RESULT_OK -> loadUserAndSendMessage(binding)
        }
    }

    private fun bindViewModelEvents(binding: FragmentAdreplyBinding) {
        // Types not listed in this `when` statement are ignored without error.
        viewModel.updates.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ShowLoadingIndicator -> showLoadingIndicator(binding)
                is HideLoadingIndicator -> hideLoadingIndicator(binding)
                is StateBarErrorMessage -> showErrorMessage(event.stringResId)
                is SellerNameEvent -> updateSellerName(binding, event.value)
                is UserInfoEvent -> updateUserInfo(binding, event)
                is AdReplySentSuccess -> closeDialogSuccess()
                is LaunchLoginActivity -> showLoginScreen()
                is ShowLoginRequiredDialog -> showLoginRequiredDialog()
                is FormFieldValidationUpdate -> showFieldValidationError(binding, event)
                is ShowYouBlockedUserState -> showYouBlockedUserDialog(binding)
                is ShowYouAreBlockedByUserState -> showYouAreBlockedByUserDialog()
            }
        }
    }

    /**
     * With a prefix "To" and value "Seller", the label reads "To Seller" and only "Seller" is
     * bold.
     */
    private fun updateSellerName(binding: FragmentAdreplyBinding, value: String) {
        binding.recipientLabel.text =
            buildSpannedString {
                append(toPrefix)
                append(" ")
                bold { append(value) }
            }
    }

    private fun setupToolbar(binding: FragmentAdreplyBinding) {
        binding.toolbar.title = getString(R.string.ad_reply_title)
        // The navigation button dismisses directly and does not check ForbidDismissState; only
        // back press in genericDialog does.
        binding.toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun setupQuickReplyText(binding: FragmentAdreplyBinding) {
        binding.messageBody.text = SpannableStringBuilder(
            if (quickReplyItem.contentResId != 0) {
                getString(quickReplyItem.contentResId)
            } else {
                ""
            }
        )
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    private fun sendAdReply(binding: FragmentAdreplyBinding) {
        // The keyboard is hidden before the send starts, and every field is read as plain text at
        // click time.
        binding.sendButton.hideSoftKeyboard()
        viewModel.send(
            itemId = itemId.value,
            phoneNumber = PhoneNumber(binding.userContactPhone.text.toString()),
            senderName = binding.userName.text.toString(),
            senderEmail = binding.userEmail.text.toString(),
            sendCopy = binding.copySwitch.isChecked,
            messageBody = binding.messageBody.text.toString(),
            quickReplyItem = quickReplyItem
        )
    }

    private fun unblockAndSendMessage(binding: FragmentAdreplyBinding) {
        // Sends the same values as sendAdReply but does not hide the keyboard; it is only reached
        // from the unblock button in showYouBlockedUserDialog.
        viewModel.unblockAndSendAdReply(
            itemId = itemId.value,
            phoneNumber = PhoneNumber(binding.userContactPhone.text.toString()),
            senderName = binding.userName.text.toString(),
            senderEmail = binding.userEmail.text.toString(),
            sendCopy = binding.copySwitch.isChecked,
            messageBody = binding.messageBody.text.toString(),
            quickReplyItem = quickReplyItem
        )
    }

    private fun loadUserAndSendMessage(binding: FragmentAdreplyBinding) {
        binding.sendButton.hideSoftKeyboard()
        // Name, email and phone are not passed here, only the copy flag, body and quick-reply
        // item, because it runs right after login returns and the user's info is fetched before
        // sending.
        viewModel.fetchUserInfoAndSendMessage(
                itemId = itemId.value,
                sendCopy = binding.copySwitch.isChecked,
                messageBody = binding.messageBody.text.toString(),
                quickReplyItem = quickReplyItem
        )
    }

    /**
     * Name and email can be locked against editing by the event's flags, while the phone field's
     * enabled state is never changed here.
     */
    private fun updateUserInfo(binding: FragmentAdreplyBinding, event: UserInfoEvent) {
        binding.userName.text = SpannableStringBuilder(event.name)
        binding.userName.isEnabled = event.isNameEditable
        binding.userNameInfoLabel.text = getString(event.nameInfo)
        binding.userNameInfoLabel.isVisible = true
        binding.userEmail.isEnabled = event.isEmailEditable
        binding.userEmail.text = SpannableStringBuilder(event.emailAddress)
        binding.userContactPhone.text = SpannableStringBuilder(event.phoneNumber)
    }

    private fun showLoginScreen() {
        // Request code 1 must match the check in onActivityResult, or a successful login would not
        // resume sending.
        AuthenticationActivity.login(
            fragment = this,
            requestCode = 1,
            loginTabTitle = getString(R.string.ad_reply_login_required_dialog_message)
        )
    }

    private fun showLoginRequiredDialog() {
        // Uses the same request code 1 as showLoginScreen, so either login path ends in
        // loadUserAndSendMessage.
        AuthenticationActivity.requireLogin(this, 1)
    }

    private fun closeDialogSuccess() {
        // The shared parent view model is told before dismiss, while the fragment is still
        // attached.
        parentViewModel.messageReplySentSuccess()
        dismiss()
    }

    private fun showFieldValidationError(binding: FragmentAdreplyBinding, update: FormFieldValidationUpdate) {
        // The `when` covers all four form fields as an expression, so it picks the matching
        // layout, and the message is assigned to that layout's error.
        when (update.field) {
            AdReplyFormField.EMAIL -> binding.userEmailLayout
            AdReplyFormField.PHONE -> binding.userPhoneLayout
            AdReplyFormField.NAME -> binding.usernameLayout
            AdReplyFormField.BODY -> binding.userMessageLayout
        }.error = update.message
    }

    private fun showErrorMessage(@StringRes stringResId: Int) {
        stateBar.showError(resId = stringResId)
    }

    private fun showLoadingIndicator(binding: FragmentAdreplyBinding) {
        binding.loaderContainer.loadingContainer.visibility = View.VISIBLE
        // Alpha is reset because hideLoadingIndicator leaves it at 0; without this a second show
        // would make the overlay visible but transparent.
        binding.loaderContainer.loadingContainer.alpha = 1f
    }

    private fun hideLoadingIndicator(binding: FragmentAdreplyBinding) {
        binding.loaderContainer.loadingContainer.apply {
            // The overlay fades over `duration` and becomes GONE only at the end, so it stays in
            // place during the fade.
            animate()
                .alpha(0f)
                .setDuration(duration)
                .withEndAction { visibility = View.GONE }
                .start()
        }
    }

    private fun showYouBlockedUserDialog(binding: FragmentAdreplyBinding) {
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog).apply {
            setTitle(R.string.error_dialog_title)
            setMessage(R.string.you_have_blocked_ad_reply)
            // Keeping the block only closes this alert; the reply dialog and its fields stay as
            // they are.
            setPositiveButton(R.string.action_keep_blocked) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
            // The alert closes before unblockAndSendMessage reads the current field values.
            setNegativeButton(R.string.action_unblock_and_send) { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
                unblockAndSendMessage(binding = binding)
            }
        }.create().showSingle()
    }

    private fun showYouAreBlockedByUserDialog() {
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog).apply {
            setTitle(R.string.error_dialog_title)
            setMessage(R.string.user_has_blocked_you_ad_reply)
            setPositiveButton(R.string.action_understood) { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
                // The first dismiss closes the alert and the second closes the reply dialog, since
                // no reply can be sent.
                dismiss()
            }
        }.create().showSingle()
    }

    /**
     * An anonymous Dialog subclass that uses the theme set in onCreate and overrides back
     * handling.
     */
    private fun genericDialog(context: Context, theme: Int) =
        object : Dialog(context, theme) {
            // Back does nothing while the view model forbids dismissing
            override fun onBackPressed() {
                // The state is read when back is pressed, so a later state change allows back
                // again.
                if (viewModel.state.value != ForbidDismissState) super.onBackPressed()
            }
        }

    companion object {
        private const val QUICK_REPLY = "quick-reply"
        private const val ITEM_ID = "item-id"
        private const val MESSAGE_DIALOG_TAG = "message-dialog"

        fun show(fragmentManager: FragmentManager, quickReplyItem: QuickReplyItem, itemId: ItemId) {
            // The tag check stops a second dialog while one with MESSAGE_DIALOG_TAG is already in
            // the fragment manager, for example after a double tap.
            if (fragmentManager.findFragmentByTag(MESSAGE_DIALOG_TAG) == null) {
                val fragment = AdReplyFragment()
                fragment.arguments = Bundle().apply {
                    putParcelable(QUICK_REPLY, quickReplyItem)
                    // Only the raw id string is stored; the itemId property wraps it in ItemId
                    // again.
                    putString(ITEM_ID, itemId.value)
                }
                fragment.show(fragmentManager, MESSAGE_DIALOG_TAG)
            }
        }
    }
}
