/*
 * Shows a form for reporting an ad and sends it to the API. The ad comes in through the arguments
 * set by create, and the form is registered under the key "fra", which later calls use to look it
 * up. When the fragment is first created, it fetches the form config, shows loading until it
 * arrives, then builds the fields from it. Pressing send posts the form fields with the ad id. On
 * success the message goes to a hosting ReportActivity, or it is shown on the state bar and the
 * fragment removes itself.
 */
package ch.tutti.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ch.tutti.R
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.api.models.forms.InputFields
import ch.tutti.api.models.shared.Item
import ch.tutti.api.models.shared.Message
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.ui.StateBar
import ch.tutti.core.status.StateBarProvider
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.report.ReportActivity
import ch.tutti.ui.LoadingHelper
import ch.tutti.util.Form
import ch.tutti.util.InputFieldsUtils
import org.koin.android.ext.android.inject

class ReportAdFragment : BaseFormFragment() {

    private val appSchedulers: AppSchedulers by inject()

    private val sessionRepository: SessionRepository by inject()

    private val logger = createLogger()

    private lateinit var ad : Item

    private lateinit var stateBar: StateBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stateBar = StateBarProvider(view)
        // The report layout is inflated into the base view before any findViewById call, because
        // the form container, send button and email field all come from it.
        InputFieldsUtils.inflateLayoutIntoBaseView(view, R.layout.fragment_reportad)

        val form = Form("fra", view.findViewById(R.id.form_container), null)
        registerForm(form)
        updateFormsFromSavedState()

        // This requires arguments holding an Item under "key_ad", as create provides. If the
        // arguments are missing, requireArguments throws, and if the value is absent the cast
        // fails.
        ad = requireArguments().getSerializable("key_ad") as Item

        val sendButton = view.findViewById<View>(R.id.action_send)
        // Move the send button into its dedicated container
        val sendButtonParent = sendButton.parent as ViewGroup
        sendButtonParent.removeView(sendButton)
        val flSendContainer = view.findViewById<FrameLayout>(R.id.fl_send_container)
        flSendContainer.addView(sendButton)
        // The listener sends the report first and then hides the keyboard, so the request starts
        // whatever happens to the keyboard.
        sendButton.setOnClickListener {
            makeReportAdPost()
            this.hideKeyboard()
        }
        if (sessionRepository.session is Session.AuthenticatedSession) {
            // Hide the email field for authenticated users
            val emailField = view.findViewWithTag<View>(getString(R.string.tag_email))
            emailField.visibility = View.GONE
        }
        // The config is fetched only on a fresh start. After recreation the form is filled from
        // saved state instead, and no loading indicator is started.
        if (savedInstanceState == null) {
            mLoadingHelper.startLoading(true)
            makeGetConfigRequest()
        }
        tracker.trackReportAdFormDisplayed(ad)
    }

    @SuppressLint("CheckResult")
    private fun makeGetConfigRequest() {
        // The response is cached. On success, loading ends and the form is built from the fields
        // model. API errors are shown without retry, while any other error is only logged and
        // leaves loading running.
        api.get("config/report.json", InputFields::class.java)
            .setShouldCache(true)
            .toObservable()
            .subscribeOn(appSchedulers.io)
            .observeOn(appSchedulers.ui)
            .subscribe({ inputFields ->
                mLoadingHelper.loadingComplete()
                getForm("fra").initFormWithModel(inputFields)
            }) { throwable ->
                if (throwable is TuttiApiErrorDispatcher) {
                    showGenericErrors(
                        throwable,
                        LoadingHelper.NO_RETRY,
                        getForm("fra")
                    )
                } else {
                    logger.error("Error while trying to fetch config", throwable)
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun makeReportAdPost() {
        // This sends every form field as a param, plus the ad id under the id tag. A response with
        // a null message fails in map, and since that error is not an API error it is only logged.
        api.post("item/report.json", Message::class.java)
            .param(getForm("fra").formFieldsAsParams)
            .param(InputFieldsUtils.TAG_ID, ad.id)
            .toObservable()
            .map { it.message!! }
            .subscribeOn(appSchedulers.io)
            .observeOn(appSchedulers.ui)
            .subscribe(::showConfirmationAndExit, { throwable ->
                if (throwable is TuttiApiErrorDispatcher) {
                    showGenericErrors(
                        throwable,
                        { makeReportAdPost() },
                        getForm("fra")
                    )
                } else {
                    logger.error("Error while trying to report Ad", throwable)
                }
            })
    }

    @SuppressLint("PrivateResource")
    private fun showConfirmationAndExit(message: String) {
        val myActivity = activity
        // Only a ReportActivity host receives the message. Any other host shows it on the state
        // bar and removes this fragment at once with a slide animation. If fragmentManager is
        // null, nothing is removed.
        if (myActivity is ReportActivity) {
            myActivity.setResultAndFinish(message)
        } else {
            stateBar.showConfirmation(message)
            this.fragmentManager?.beginTransaction()?.apply {
                setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom)
                remove(this@ReportAdFragment)
                commitNowAllowingStateLoss()
            }
        }
        // Submission is tracked in both branches, after the result has been handled.
        tracker.trackReportAdFormSubmited(ad)
    }

    companion object {
        /**
         * This stores the ad under "key_ad", the key that onViewCreated reads back.
         */
        fun create(ad: Item): ReportAdFragment {
            return ReportAdFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_ad", ad)
                }
            }
        }
    }
}
