/*
 * Shows a full-screen dialog form for replying to a listing, where each edit to the name, email,
 * phone or message goes to AdReplyViewModel as an event. The view model answers with screen
 * states, which observeViewModel compares with cached fields so that only changed parts of the UI
 * are redrawn. It also sends one-off effects, which handleEffect turns into alert dialogs, error
 * bars, login launches or closing. Callers open the form through show, which packs the quick reply
 * and the item into arguments that are read lazily later. A successful login resumes sending with
 * FetchUserInfoAndSendMessage, and a successful send posts AD_REPLY_SUCCESS_KEY on the activity's
 * fragment manager before dismissing.
 */
package ch.tutti.adreply.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import ch.tutti.adreply.R
import ch.tutti.adreply.databinding.FragmentAdreplyBinding
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.core.utils.LinkTransformationMethod
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseDialogFragment2
import ch.tutti.ui.extensions.hideSoftKeyboard
import ch.tutti.ui.extensions.showSingle
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@StabilityInferred(parameters = 0)
class AdReplyFragment :
    BaseDialogFragment2<AdReplyScreenState, AdReplyEvent, AdReplyEffect>(R.layout.fragment_adreply) {

    private val binding by viewBinding(FragmentAdreplyBinding::bind)

    override val viewModel: AdReplyViewModel by viewModel()

    /**
     * Resolved lazily with the binding's coordinator layout as a parameter, so the first use, in
     * showErrorMessage, must happen while the view exists.
     */
    private val stateBar by inject<StateBar> { parametersOf(binding.coordinatorLayout) }

    /**
     * Starts empty, so a first state with no errors leaves the field errors untouched.
     */
    private var validationErrors: List<FormFieldValidationError> = emptyList()

    /**
     * Set only by show; requireArguments throws when there are no arguments, and the not-null
     * assertion throws when the key is missing.
     */
    private val quickReplyItem: QuickReplyItem by lazy {
        requireArguments().getParcelable(ARG_QUICK_REPLY)!!
    }

    private val itemWithReplyInfo: ItemWithReplyInfo by lazy {
        requireArguments().getParcelable(ARG_ITEM)!!
    }

    private val adReplyNavigator: AdReplyNavigator by inject()

    /**
     * Lazy because resources need an attached context; hideLoadingIndicator uses it as the fade
     * length.
     */
    private val duration: Long by lazy {
        resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled login, does nothing, and the form stays
     * open with its current input.
     */
    private val authActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            binding.sendButton.hideSoftKeyboard()
            viewModel.onNewEvent(AdReplyEvent.FetchUserInfoAndSendMessage)
        }
    }

    private val toPrefix: String by lazy { requireContext().getString(R.string.ad_reply_to_prefix) }

    /**
     * Builds "<prefix> <seller>" with only the seller bold. For example, with a two-letter prefix,
     * start is 3, and the seller "Anna" is bold over 3..7. The result is copied into an immutable
     * SpannedString.
     */
    private fun updateSellerName(sellerName: String) {
        binding.recipientLabel.text = SpannableStringBuilder().apply {
            append("$toPrefix ")
            val start = length
            append(sellerName)
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }.let { SpannedString(it) }
    }

    // Cached so we do not reassign when we get the same ad reply ui from the view model
    private var adReplyUi: AdReplyUI? = null

    /**
     * Starts false, so a first state that is not loading does not run the fade-out.
     */
    private var loading: Boolean = false

    // Cached so we do not reassign when we get the same profile from the view model
    private var profile: Profile? = null

    // Cached so we do not reassign when we get the same name from the view model
    private var sellerName: String? = null

    /**
     * Nullable so that the first state always sets the button, whatever its value.
     */
    private var sendEnabled: Boolean? = null

    private fun setupViews() {
        // Hides the keyboard before the view model acts, so dialogs or the loader that follow are
        // not covered by it.
        binding.sendButton.setOnClickListener {
            binding.sendButton.hideSoftKeyboard()
            viewModel.onNewEvent(AdReplyEvent.SendClicked)
        }
        // The two numbers fill placeholders of the string resource as given; the HTML result gets
        // clickable links from the movement method.
        binding.termsAndConditionsInfo.also {
            it.text = HtmlCompat.fromHtml(
                getString(
                    R.string.platform_accounts_register_info,
                    "115003331547",
                    "115003446928"
                ),
                FROM_HTML_MODE_LEGACY,
            )

            it.movementMethod = LinkMovementMethod.getInstance()
            it.transformationMethod = LinkTransformationMethod()
        }

        // A click listener, unlike a checked-change listener, reports only user toggles, so
        // setting the switch from code would not send an event.
        binding.copySwitch.setOnClickListener {
            viewModel.onNewEvent(AdReplyEvent.SwitchUpdated(value = binding.copySwitch.isChecked))
        }

        // The four watchers forward the full text after every change. Text set from code, as in
        // updateUserInfo, also fires them and reaches the view model.
        binding.userName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onNewEvent(AdReplyEvent.UsernameUpdated(value = s.toString()))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.userEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onNewEvent(AdReplyEvent.EmailUpdated(value = s.toString()))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.userContactPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onNewEvent(AdReplyEvent.PhoneUpdated(value = s.toString()))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.messageBody.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onNewEvent(AdReplyEvent.BodyUpdated(value = s.toString()))
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    /**
     * Each effect maps to a single UI action; ShowNoInternet reuses the error bar with a fixed
     * message.
     */
    override fun handleEffect(effect: AdReplyEffect) {
        when (effect) {
            AdReplyEffect.LaunchLoginActivity -> showLoginScreen()
            AdReplyEffect.ShowAdReplySuccess -> closeDialogSuccess()
            AdReplyEffect.ShowLoginRequiredDialog -> showLoginRequiredDialog()
            is AdReplyEffect.ShowStateBarErrorMessage -> showErrorMessage(effect.stringResId)
            AdReplyEffect.ShowYouAreBlockedByUserState -> showYouAreBlockedByUserDialog()
            AdReplyEffect.ShowYouBlockedUserState -> showYouBlockedUserDialog()
            AdReplyEffect.ShowNoInternet -> showErrorMessage(R.string.no_internet_connection)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme set here is read as theme in onCreateDialog, so this must run before the
        // dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_MessagingDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {

            // Back press only closes the dialog while the current state allows dismissing
            override fun onBackPressed() {
                if (viewModel.currentState.dismissEnabled) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        require(binding != null)

        // The quick reply text is set before setupViews adds the watchers, so the prefill sends no
        // BodyUpdated. The view model gets the content through Init instead.
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupQuickReplyText()

        setupViews()

        // Init is sent before observation starts; the first state collected already reflects it,
        // or the later states do.
        viewModel.onNewEvent(AdReplyEvent.Init(
            item = itemWithReplyInfo,
            quickReplyItem = quickReplyItem
        ))

        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.viewState.collectState(viewLifecycleOwner) { state ->
            if (loading != state.loading) {
                if (state.loading) {
                    showLoadingIndicator()
                } else {
                    hideLoadingIndicator()
                }
                loading = state.loading
            }
            // Each block below applies a state field only when it differs from the cached copy,
            // then updates the cache, so repeated equal states cause no redraws or watcher events.
            if (sendEnabled != state.sendEnabled) {
                binding.sendButton.isEnabled = state.sendEnabled
                sendEnabled = state.sendEnabled
            }
            if (sellerName != state.sellerName) {
                // A null seller name shows only the prefix, but it is cached as null, so a later
                // real name still differs and is applied.
                updateSellerName(sellerName = state.sellerName ?: "")
                sellerName = state.sellerName
            }
            // A null UI is ignored, and the last shown UI stays in place.
            if (adReplyUi != state.adReplyUI && state.adReplyUI != null) {
                when (val adReplyUi = state.adReplyUI) {
                    is AdReplyUI.ExternalReplyUi -> showExternalReplyUi(adReplyUi)
                    else -> showDefaultUI()
                }
                adReplyUi = state.adReplyUI
            }
            // A null profile never clears the form; only a new non-null profile refills it.
            if (profile != state.profile && state.profile != null) {
                updateUserInfo(state.profile)
                profile = state.profile
            }
            if (validationErrors != state.validationErrors) {
                updateValidationErrors(errors = state.validationErrors)
                validationErrors = state.validationErrors
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Full-size layout makes the dialog cover the screen; the window exists here because the
        // dialog is created before onStart.
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setWindowAnimations(R.style.AppTheme_Slide)
        }
    }

    private fun showExternalReplyUi(externalReplyUi: AdReplyUI.ExternalReplyUi) {
        binding.externalPlatformInfo.visibility = View.VISIBLE
        // Without an icon URL nothing is loaded, and the icon view keeps whatever it showed
        // before.
        externalReplyUi.iconUrl?.let {
            Picasso.get()
                .load(it.value)
                .error(R.drawable.carousel_item_error)
                .into(binding.externalPlatformIcon)
        }
        // The URL and label fill the template's placeholders in that order; the resulting link is
        // made clickable further down.
        binding.externalPlatformText.text = Html.fromHtml(String.format(
            getString(R.string.external_platform_info),
            externalReplyUi.platformUrl,
            externalReplyUi.platformLabel),
            Html.FROM_HTML_MODE_LEGACY
        )
        // The label is uppercased for the button; for example, "Foo" gives "FOO" in the senden_via
        // text.
        binding.sendButton.text = getString(R.string.senden_via, externalReplyUi.platformLabel.uppercase())
        binding.externalPlatformText.movementMethod = LinkMovementMethod.getInstance()
        binding.externalPlatformText.transformationMethod = LinkTransformationMethod()
    }

    private fun showDefaultUI() {
        // Also undoes showExternalReplyUi when the state switches back to the default UI.
        binding.externalPlatformInfo.visibility = View.GONE
        binding.sendButton.text = resources.getText(R.string.send)
    }

    private fun showYouAreBlockedByUserDialog() {
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.user_has_blocked_you_ad_reply)
            .setPositiveButton(R.string.action_understood) { dialog, _ ->
                dialog.dismiss()
                // Closing the alert alone would leave the form open; this also dismisses the reply
                // form itself.
                dismiss()
            }
            .create()
            .showSingle()
    }

    /**
     * Keeping the block only closes the alert, while the negative button unblocks and then sends
     * through the view model.
     */
    private fun showYouBlockedUserDialog() {
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.you_have_blocked_ad_reply)
            .setPositiveButton(R.string.action_keep_blocked) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(R.string.action_unblock_and_send) { dialog, _ ->
                dialog.dismiss()
                unblockAndSendMessage()
            }
            .create()
            .showSingle()
    }

    /**
     * Name and email are editable only when the profile value is blank, and the phone stays
     * editable. The name label picks the create text only for an empty name.
     */
    private fun updateUserInfo(profile: Profile) {
        binding.userName.text = SpannableStringBuilder(profile.name)
        binding.userName.isEnabled = profile.name.isBlank()
        binding.userNameInfoLabel.text = getString(if (profile.name.isEmpty()) R.string.account_name_info_create else R.string.account_name_info_update)
        binding.userNameInfoLabel.isVisible = true
        binding.userEmail.isEnabled = profile.email.isBlank()
        binding.userEmail.text = SpannableStringBuilder(profile.email)
        binding.userContactPhone.text = SpannableStringBuilder(profile.phone.phoneNumber)
    }

    private fun setupToolbar() {
        binding.toolbar.title = getString(R.string.ad_reply_title)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
    }

    private fun setupQuickReplyText() {
        val text = quickReplyItem.content
        binding.messageBody.text = SpannableStringBuilder(text)
    }

    private fun unblockAndSendMessage() {
        require(binding != null)
        viewModel.onNewEvent(AdReplyEvent.UnblockAndSend)
    }

    private fun showLoginScreen() {
        // The same auth intent is used for both effects; its result comes back to
        // authActivityLauncher.
        authActivityLauncher.launch(adReplyNavigator.createAuthIntent(fragment = this, extraMessage = null))
    }

    private fun showLoginRequiredDialog() {
        authActivityLauncher.launch(adReplyNavigator.createAuthIntent(fragment = this, extraMessage = null))
    }

    private fun closeDialogSuccess() {
        // Listeners registered for AD_REPLY_SUCCESS_KEY on the activity's fragment manager receive
        // an empty bundle; dismissing comes after, so the result is set first.
        requireActivity()
            .supportFragmentManager
            .setFragmentResult(AD_REPLY_SUCCESS_KEY, bundleOf())
        dismiss()
    }

    private fun updateValidationErrors(errors: List<FormFieldValidationError>) {
        // The list replaces the previous one: all four fields are cleared, then the fields it
        // names show their error.
        binding.userEmailLayout.error = ""
        binding.userPhoneLayout.error = ""
        binding.usernameLayout.error = ""
        binding.userMessageLayout.error = ""
        // When the list holds two errors for one field, the later message wins because it
        // overwrites the earlier one.
        errors.forEach {
            when (it.field) {
                AdReplyFormField.EMAIL -> binding.userEmailLayout.error = it.message
                AdReplyFormField.PHONE -> binding.userPhoneLayout.error = it.message
                AdReplyFormField.NAME -> binding.usernameLayout.error = it.message
                AdReplyFormField.BODY -> binding.userMessageLayout.error = it.message
            }
        }
    }

    private fun showErrorMessage(resId: Int) {
        stateBar.showError(resId = resId)
    }

    private fun showLoadingIndicator() {
        binding.loaderContainer.visibility = View.VISIBLE
        // Alpha is reset because hideLoadingIndicator fades it to 0; without this a second show
        // would stay invisible.
        binding.loaderContainer.alpha = 1f
    }

    private fun hideLoadingIndicator() {
        // Fades out over the medium animation time and only then sets GONE, so the loader stays
        // visible during the fade. The end action keeps the view, as the form may be closed before
        // the fade ends.
        val loaderContainer = binding.loaderContainer
        loaderContainer.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction { loaderContainer.visibility = View.GONE }
            .start()
    }

    companion object {
        private const val ARG_QUICK_REPLY = "quick-reply"
        private const val ARG_ITEM = "item"

        /**
         * Public so that callers can listen for the success result under the same key.
         */
        const val AD_REPLY_SUCCESS_KEY = "ad-reply-success"

        fun show(fragmentManager: FragmentManager, quickReplyItem: QuickReplyItem, itemWithReplyInfo: ItemWithReplyInfo) {
            // When a fragment with this tag already exists, nothing is shown, so repeated calls
            // open one form only.
            fragmentManager.findFragmentByTag("message-dialog")
                ?: return AdReplyFragment()
                    .apply {
                        arguments = Bundle()
                            .apply {
                                putParcelable(ARG_QUICK_REPLY, quickReplyItem)
                                putParcelable(ARG_ITEM, itemWithReplyInfo)
                            }
                    }
                    .show(fragmentManager, "message-dialog")
        }
    }
}
