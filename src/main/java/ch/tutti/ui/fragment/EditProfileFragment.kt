/*
 * Runs a profile-editing screen. It loads a form definition and then the user's stored values from
 * the API, shows or hides subscription details, and posts edited values back. onViewCreated
 * registers two forms, moves the save button into the footer, and starts the chained
 * definition-then-values request only on a fresh start; after recreation the forms are redrawn
 * from saved state instead. Each Rx chain runs on the io scheduler, returns to ui, and is added to
 * one CompositeDisposable that onDestroyView clears. Saving posts the form, updates local profile
 * data and tracking right away, and closes the activity with RESULT_OK once the server replies.
 */
package ch.tutti.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import ch.tutti.R
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.forms.InputFields
import ch.tutti.api.models.forms.TextFieldState
import ch.tutti.api.models.shared.Message
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.data.domain.subscription.UpdateSubscription
import ch.tutti.data.model.subscription.BillingManager
import ch.tutti.data.model.subscription.Cycle
import ch.tutti.data.model.subscription.Subscription
import ch.tutti.data.repository.subscription.SubscriptionRepository
import ch.tutti.segment.SegmentManager
import ch.tutti.splash.data.ProfileData
import ch.tutti.subscriptions.extensions.getName
import ch.tutti.subscriptions.extensions.nextBillingDate
import ch.tutti.util.AssetsUtils
import ch.tutti.util.Form
import ch.tutti.util.InputFieldsUtils

import com.squareup.picasso.Picasso

import io.reactivex.disposables.CompositeDisposable

import java.io.Serializable

import org.koin.android.ext.android.inject

class EditProfileFragment : BaseFormFragment() {

    private val schedulers: AppSchedulers by inject()
    private val segmentManager: SegmentManager by inject()
    private val subscriptionRepository: SubscriptionRepository by inject()
    private val updateSubscription: UpdateSubscription by inject()
    private val profileData: ProfileData by inject()

    /**
     * Collects every request started here so that onDestroyView can cancel them together.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.setActionBarTitle(R.string.accounts_my_profile)

        InputFieldsUtils.inflateLayoutIntoBaseView(view, R.layout.fragment_edit_profile)

        // The subscription fetch runs on every view creation, including recreation, unlike the
        // profile request below.
        fetchSubscription()
        // The profile form renders its fields into editProfileContainer. The email form has no
        // container and only wraps the view tagged TAG_EMAIL, so it never receives fields from the
        // profile definition.
        registerForm(Form(FORM_PROFILE_FIELDS, requireView().findViewById<ViewGroup>(R.id.editProfileContainer), null))
        val emailFieldForm = Form(FORM_EMAIL_FIELD, null, null)
        emailFieldForm.addInputStateView(requireView().findViewWithTag(InputFieldsUtils.TAG_EMAIL))
        registerForm(emailFieldForm)
        //This makes sure that for config changes we redraw the previously loaded forms
        updateFormsFromSavedState()

        // Move the save button into the footer container
        val footer = view.findViewById<Button>(2131362654)
        (footer.parent as ViewGroup).removeView(footer)
        requireView().findViewById<FrameLayout>(R.id.footer).addView(footer)
        footer.setOnClickListener { saveButtonClicked() }

        // After a configuration change, savedInstanceState is non-null and the forms already came
        // from updateFormsFromSavedState, so no second request is made.
        if (savedInstanceState == null) {
            mLoadingHelper.startLoading(true)
            makeGetProfileFieldsRequest()
        }
    }

    override fun onDestroyView() {
        // Clearing here cancels pending requests, so their callbacks never touch a destroyed
        // view. The composite stays usable, so subscriptions started when the view is created
        // again still run.
        disposables.clear()
        super.onDestroyView()
    }

    private fun fetchSubscription() {
        // onErrorComplete turns any failure of the update into completion, so the card is still
        // shown or hidden from whatever the repository currently holds.
        disposables += updateSubscription()
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
                .onErrorComplete()
                .doOnComplete {
                    val subscription = subscriptionRepository.subscription
                    // A null subscription hides the whole info holder, including the manage button
                    // inside it.
                    if (subscription == null) {
                        hideSubscriptionInfo()
                    } else {
                        showSubscriptionInfo(subscription)
                    }
                }
                .subscribe()
    }

    private fun hideSubscriptionInfo() {
        requireView().findViewById<ConstraintLayout>(R.id.subscriptionInfoHolder).visibility = View.GONE
    }

    private fun showSubscriptionInfo(subscription: Subscription) {
        requireView().findViewById<Button>(R.id.manageSubscriptionButton).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.subscriptionInfoHolder).visibility = View.VISIBLE
        // An empty badge path hides the icon instead of loading it. Otherwise the path is made
        // absolute by AssetsUtils before Picasso loads it into the icon.
        if (subscription.plan.features.badge.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.subscriptionInfoIcon).visibility = View.VISIBLE
            Picasso.get()
                .load(AssetsUtils.getAbsoluteBadgePath(subscription.plan.features.badge))
                .into(requireView().findViewById<ImageView>(R.id.subscriptionInfoIcon))
        } else {
            requireView().findViewById<ImageView>(R.id.subscriptionInfoIcon).visibility = View.GONE
        }
        // When getName yields -1, the title text is left as it was; otherwise the value is used as
        // a string resource id.
        if (subscription.getName() != -1) {
            val plan = getString(subscription.getName())
            val cycle = if (subscription.cycle == Cycle.YEARLY) getString(R.string.yearly) else getString(R.string.monthly)
            val info = getString(R.string.subscription_info_format, plan, cycle)
            val spanInfo = SpannableString.valueOf(info)
            // Bolds characters 0 until plan.length of the formatted text. With plan "Pro" that
            // covers indices 0 to 2. SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start
            // take the bold style too.
            spanInfo.setSpan(StyleSpan(Typeface.BOLD), 0, plan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.subscriptionInfoTitle).text = spanInfo
        }
        requireView().findViewById<TextView>(R.id.subscriptionInfoDate).text = getString(R.string.next_billing_date, subscription.nextBillingDate())
        // The listener captures this subscription, so a later call with another subscription
        // replaces it.
        requireView().findViewById<Button>(R.id.manageSubscriptionButton).setOnClickListener {
            // Only GOOGLE_PLAY billing opens the store's subscription page; any other billing
            // manager opens an email composer instead.
            if (subscription.billingManager == BillingManager.GOOGLE_PLAY) {
                startGooglePlaySubscriptionIntent()
            } else {
                startContactWithEmailIntent()
            }
        }
    }

    private fun startGooglePlaySubscriptionIntent() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_SUBSCRIPTION_URI)))
    }

    private fun startContactWithEmailIntent() {
        val intent = Intent(Intent.ACTION_SENDTO)
            .apply {
                data = Uri.parse(SUBSCRIPTION_EMAIL_MAILTO)
            }
        // A chooser with a null title lets the user pick which mail app handles the mailto
        // address.
        startActivity(Intent.createChooser(intent, null))
    }

    private fun makeGetProfileFieldsRequest() {
        // The definition request is cached. doOnNext builds the profile fields from it before
        // flatMap asks for the account values, so setInputStates in onSuccessProfileFields finds
        // fields to fill.
        disposables += api.get("config/profile.json", InputFields::class.java).setShouldCache(true)
            .toObservable()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnNext { inputFields -> getForm(FORM_PROFILE_FIELDS).initFormWithModel(inputFields) }
            .flatMap {
                // The values request starts only after the definition arrives. doOnEach then ends
                // the loading indicator on any event, errors included, and only
                // TuttiApiErrorDispatcher errors reach onErrorProfileFields.
                api.get("account/profile.json", ProfileResponse::class.java).toObservable()
            }
            .observeOn(schedulers.ui)
            .doOnEach { mLoadingHelper.loadingComplete() }
            .subscribe({ onSuccessProfileFields(it) },
                { throwable -> if (throwable is TuttiApiErrorDispatcher) onErrorProfileFields(throwable) })
    }

    private fun saveButtonClicked() {
        // The post is sent without waiting for anything, and the local updates below run at once,
        // before the server answers.
        makeUpdateProfileRequest(getForm(FORM_PROFILE_FIELDS).formFieldsAsParams)

        // The same map of field keys to Serializable states goes to profileData and to
        // segmentManager.
        val fields: Map<String, Serializable> = getForm(FORM_PROFILE_FIELDS).formFieldsAsInputStates

        profileData.update(fields)
        segmentManager.identifyUserUpdate(fields)
        tracker.trackProfileSave()

        hideKeyboard()
    }

    private fun makeUpdateProfileRequest(params: Map<String, String>) {
        disposables += api.post("account/profile.json", Message::class.java)
            .paramAllowEmptyValues(params)
            .toObservable()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .subscribe(
                { model -> onProfileSuccessfullyUpdated(model.message) },
                { throwable -> if (throwable is TuttiApiErrorDispatcher) onProfileErrorUpdating(throwable) }
            )
    }

    private fun onSuccessProfileFields(model: ProfileResponse) {
        // Fills the profile fields with the stored states. The email is set separately because the
        // email form has no fields from the definition.
        getForm(FORM_PROFILE_FIELDS).setInputStates(model.states)
        val inputState = TextFieldState()
        inputState.key = InputFieldsUtils.TAG_EMAIL
        // Without info, the email state is created with a null value.
        inputState.value = model.info?.email
        getForm(FORM_EMAIL_FIELD).setInputState(InputFieldsUtils.TAG_EMAIL, inputState)
    }

    private fun onErrorProfileFields(throwable: TuttiApiErrorDispatcher) {
        // The retry action reruns the whole definition-plus-values chain, not just the failed
        // step.
        showGenericErrors(throwable, { makeGetProfileFieldsRequest() }, getForm(FORM_PROFILE_FIELDS))
    }

    private fun onProfileSuccessfullyUpdated(message: String?) {
        // Ends the loading indicator before the message toast, then reports RESULT_OK to the
        // calling activity and closes the screen.
        mLoadingHelper.loadingComplete()
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    private fun onProfileErrorUpdating(throwable: TuttiApiErrorDispatcher) {
        // The retry reads formFieldsAsParams again when it runs, so edits made after the failure
        // are the ones sent.
        showGenericErrors(throwable, { makeUpdateProfileRequest(getForm(FORM_PROFILE_FIELDS).formFieldsAsParams) }, getForm(FORM_PROFILE_FIELDS))
    }

    companion object {
        /**
         * These keys name the two registered forms for getForm lookups.
         */
        private const val FORM_PROFILE_FIELDS = "fp"
        private const val FORM_EMAIL_FIELD = "fie"
        private const val SUBSCRIPTION_EMAIL_MAILTO = "mailto:billing@marketplace.example"
        private const val GOOGLE_PLAY_SUBSCRIPTION_URI = "https://play.google.com/store/account/subscriptions"
    }
}
