/*
 * Runs a password-reset screen that takes an email address and shows the result of a reset
 * request. Button clicks, the keyboard send action, close clicks and an internal initial event are
 * merged into one shared event stream handed to ResetPasswordViewModel. The fragment renders the
 * view model's states: it fills in a preset email, locks the controls while loading, then shows an
 * error or a confirmation. A close effect is forwarded to the sign-in view model it shares with
 * its host.
 */
package ch.tutti.authentication.reset

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionInflater
import ch.tutti.R
import ch.tutti.authentication.AuthenticationException
import ch.tutti.authentication.AuthenticationNavigationEffect
import ch.tutti.authentication.register.RegisterFragmentArgs
import ch.tutti.authentication.signin.SignInViewModel
import ch.tutti.core.logging.createLogger
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.authentication.Email
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlinx.android.synthetic.main.fragment_reset_password.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ResetPasswordFragment : Fragment() {

    /**
     * Scoped to the host activity rather than this fragment, so a cancel reaches the surrounding
     * sign-in flow.
     */
    private val signInViewModel: SignInViewModel by sharedViewModel()
    private val viewModel: ResetPasswordViewModel by viewModel()
    /**
     * A PublishSubject keeps no past items, so anything pushed before a subscriber exists is lost.
     */
    private val fragmentEvents: Subject<ViewEvent> = PublishSubject.create()
    /**
     * Resolved on each use for the current view, after onCreateView, so the lookup of the container
     * view has a view to search; before that, view is null.
     */
    private val stateBar: StateBar get() = get { parametersOf(view?.findViewById<View>(R.id.container)) }
    private val args: RegisterFragmentArgs by navArgs()
    /**
     * Evaluated once, on first use; null when the navigation arguments carry no email.
     */
    private val presetEmail by lazy { args.email?.let { Email(value = it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Animates shared elements entering this screen with the platform move transition.
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentEventsObservable: Observable<ViewEvent> = fragmentEvents.hide()

        // The email text is read at the moment of each click, not when the stream is built.
        val resetPasswordClicks: Observable<ViewEvent> = RxView.clicks(resetPassword)
            .map { createResetPasswordRequest() }

        // Only the IME send action triggers a request; other editor actions are dropped.
        val emailEditorActions: Observable<ViewEvent> = RxTextView.editorActions(emailInput)
            .filter { actionId -> actionId == EditorInfo.IME_ACTION_SEND }
            .map { createResetPasswordRequest() }

        val closeClicks: Observable<ViewEvent> = RxView.clicks(close)
            .map { ResetPasswordEvent.CloseScreen }

        val events: Observable<ViewEvent> =
            Observable.merge(fragmentEventsObservable, resetPasswordClicks, emailEditorActions, closeClicks)
                .share()

        viewModel.setupViewEvents(events)
        // Pushed only after the stream is handed to the view model, because the subject would not
        // replay an earlier item.
        fragmentEvents.onNext(ResetPasswordEvent.InitialState(presetEmail))

        // Observing with the view lifecycle as owner removes this observer when the view is
        // destroyed, so a recreated view registers only one.
        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is ResetPasswordState.InitPasswordReset -> initView(it)
                // Loading is a singleton object, so it is matched by equality rather than by type.
                ResetPasswordState.Loading -> showLoadingIndicator()
                is ResetPasswordState.ResetPasswordError -> displayError(it.exception)
                is ResetPasswordState.ResetPasswordSuccess -> completeResetPassword(it.message)
            }
        })

        viewModel.viewEffects.observe(viewLifecycleOwner, Observer {
            if (it is AuthenticationNavigationEffect.Close) cancelAuthentication()
        })

        setAutofillHints()
    }

    private fun createResetPasswordRequest(): ResetPasswordEvent.ResetPasswordRequest {
        return ResetPasswordEvent.ResetPasswordRequest(Email(value = emailInput.text.toString()))
    }

    private fun initView(resetPasswordState: ResetPasswordState.InitPasswordReset) {
        // A state without an email leaves whatever is already in the field untouched.
        resetPasswordState.email?.value?.let { initialEmail -> emailInput.setText(initialEmail) }
    }

    /**
     * Controls stay locked until displayError or completeResetPassword enables them again.
     */
    private fun showLoadingIndicator() {
        clearErrors()
        toggleControls(isEnabled = false)
    }

    private fun clearErrors() {
        emailLayout.error = null
    }

    private fun displayError(exception: AuthenticationException) {
        toggleControls(isEnabled = true)
        // An invalid address is shown inline under the field; every other failure goes to the
        // state bar.
        when (exception) {
            is AuthenticationException.InvalidEmail -> emailLayout.error = getString(R.string.invalid_email)
            is AuthenticationException.DescriptiveException -> showStateBarError(exception)
            is AuthenticationException.Unknown -> showStateBarError(exception)
        }
    }

    private fun completeResetPassword(message: String) {
        stateBar.showConfirmation(message)
        toggleControls(isEnabled = true)
    }

    private fun toggleControls(isEnabled: Boolean) {
        // The progress bar is visible exactly while the controls are disabled.
        progressBar.visibility = if (isEnabled) View.GONE else View.VISIBLE

        emailLayout.isEnabled = isEnabled
        resetPassword.isEnabled = isEnabled
    }

    /**
     * A descriptive failure shows its own message; any other failure is logged and passed to the
     * state bar as a whole.
     */
    private fun showStateBarError(exception: AuthenticationException) {
        when (exception) {
            is AuthenticationException.DescriptiveException -> stateBar.showError(exception.errorMessage)
            else -> {
                createLogger().error("Password reset has failed!", exception)
                stateBar.showError(exception)
            }
        }
    }

    private fun setAutofillHints() {
        // Autofill hints exist only from Android O (API 26) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            emailInput.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
        }
    }

    private fun cancelAuthentication() {
        signInViewModel.cancelAuthentication()
    }
}
