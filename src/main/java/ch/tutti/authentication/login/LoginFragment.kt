/*
 * Drives the login screen by merging button clicks, the password field's keyboard action and
 * internally pushed events into one shared stream of view events, which it hands to
 * LoginViewModel. It then renders the model's states and navigation effects back onto the layout.
 * The email and password text is read from the fields when each event fires, so every request
 * carries what is typed at that moment. Success and close are forwarded to the shared
 * SignInViewModel through completeAuthentication and cancelAuthentication.
 */
package ch.tutti.authentication.login

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionInflater
import ch.tutti.R
import ch.tutti.authentication.AuthenticationException
import ch.tutti.authentication.AuthenticationException.DescriptiveException
import ch.tutti.authentication.AuthenticationException.Unknown
import ch.tutti.authentication.AuthenticationNavigationEffect.Close
import ch.tutti.authentication.AuthenticationNavigationEffect.Show
import ch.tutti.authentication.AuthenticationScreen
import ch.tutti.authentication.AuthenticationScreen.RegistrationScreen
import ch.tutti.authentication.AuthenticationScreen.ResetPasswordScreen
import ch.tutti.authentication.login.LoginEvent.CloseScreen
import ch.tutti.authentication.login.LoginEvent.InitialState
import ch.tutti.authentication.login.LoginEvent.LoginRequest
import ch.tutti.authentication.login.LoginEvent.OpenRegistration
import ch.tutti.authentication.login.LoginEvent.OpenResetPassword
import ch.tutti.authentication.login.LoginState.InitLogin
import ch.tutti.authentication.login.LoginState.LoginError
import ch.tutti.authentication.login.LoginState.LoginSuccess
import ch.tutti.authentication.signin.SignInViewModel
import ch.tutti.core.logging.createLogger
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class LoginFragment : Fragment(R.layout.fragment_login) {

    //<editor-fold desc="Dependencies">
    private val signInViewModel: SignInViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Koin's getSharedViewModel resolves this from the hosting activity, so other fragments of
        // the same activity see the same instance.
        getSharedViewModel<SignInViewModel>()
    }
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<LoginViewModel>()
    }
    /**
     * Carries events raised by code rather than by a widget, such as the initial-state event.
     * hide() before merging keeps downstream code from casting it back and pushing into it.
     */
    private val fragmentEvents: Subject<ViewEvent> = PublishSubject.create()
    /**
     * Resolved on each use, with the current view's container as parameter. Used only from error
     * handling after the view exists, so the container lookup finds it.
     */
    private val stateBar: StateBar
        get() = get<StateBar>(
            parameters = { parametersOf(view?.findViewById<View>(R.id.container)) }
        )
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // share() lets all downstream subscribers use one subscription to the merged sources, so
        // each click is mapped, and the fields read, once even if the model subscribes more than
        // once.
        val viewEvents: Observable<ViewEvent> = Observable.merge(
            listOf(

                fragmentEvents.hide(),

                RxView.clicks(view?.findViewById<View>(R.id.login)!!)
                    .map { createLoginRequest() },

                RxView.clicks(view?.findViewById<View>(R.id.signup)!!)
                    .map {
                        // Passes the email typed so far so the registration path can receive it.
                        OpenRegistration(Email(view?.findViewById<TextInputEditText>(R.id.emailInput)!!.text.toString()))
                    },

                RxView.clicks(view?.findViewById<View>(R.id.resetPassword)!!)
                    .map {
                        OpenResetPassword(Email(view?.findViewById<TextInputEditText>(R.id.emailInput)!!.text.toString()))
                    },

                RxView.clicks(view?.findViewById<View>(R.id.close)!!)
                    .map { CloseScreen },

                RxTextView.editorActions(view?.findViewById<TextView>(R.id.passwordInput)!!)
                    .filter { it == EditorInfo.IME_ACTION_DONE }
                    .map {
                        createLoginRequest()
                    }
            )
        ).share()

        viewModel.setupViewEvents(viewEvents)
        // Pushed only after the stream is handed to the model, because a PublishSubject gives
        // nothing to subscribers that arrive after an event. The email comes from the navigation
        // arguments and may be null.
        fragmentEvents.onNext(InitialState(presetEmail))

        // Observed with the view's lifecycle owner, so rendering stops when the view is destroyed
        // and never touches a dead layout.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            if (state is InitLogin) {
                initView(state)
            } else if (state is LoginState.Loading) {
                showLoadingIndicator()
            } else if (state is LoginError) {
                displayError(state.exception)
            } else if (state is LoginSuccess) {
                completeLogin()
            }
        }

        // Show navigates to the requested screen. Close ends the whole authentication through the
        // shared model.
        viewModel.viewEffects.observe(viewLifecycleOwner) { effect ->
            if (effect is Show) {
                open(effect.screen)
            } else if (effect is Close) {
                cancelAuthentication()
            }
        }

        setExtraMessage()
        setAutofillHints()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The move transition animates shared elements, such as the image paired in navigate(),
        // when this fragment is entered.
        sharedElementEnterTransition = TransitionInflater.from(context!!)
            .inflateTransition(android.R.transition.move)
    }
    //</editor-fold>

    //<editor-fold desc="Navigation State">
    private fun open(screen: AuthenticationScreen) {
        // Both destinations get the email from the field at navigation time, not from the
        // triggering event. Screens other than the two listed are ignored.
        val email = view?.findViewById<TextInputEditText>(R.id.emailInput)!!.text.toString()
        when (screen) {
            is RegistrationScreen -> {
                navigate(
                    LoginFragmentDirections.actionLoginFragmentToRegisterFragment(email)
                )
            }

            is ResetPasswordScreen -> {
                navigate(
                    LoginFragmentDirections.actionLoginFragmentToResetPasswordFragment(email)
                )
            }
            else -> Unit
        }
    }

    private fun navigate(directions: NavDirections) {
        // Pairs the image view with the transition name "imageView" so the destination can animate
        // it as a shared element.
        val extras = FragmentNavigatorExtras(
            view?.findViewById<View>(R.id.imageView)!! to "imageView"
        )
        findNavController().navigate(directions, extras)
    }
    //</editor-fold>

    //<editor-fold desc="Login">
    private fun createLoginRequest(): LoginRequest {
        return LoginRequest(
            Email(view?.findViewById<TextInputEditText>(R.id.emailInput)!!.text.toString()),
            Password(view?.findViewById<TextInputEditText>(R.id.passwordInput)!!.text.toString())
        )
    }

    private fun initView(login: InitLogin) {
        // Only a non-null email overwrites the field. Otherwise the field keeps whatever text it
        // has.
        login.email?.value?.let {
            view?.findViewById<TextInputEditText>(R.id.emailInput)!!.setText(it)
        }
    }

    //<editor-fold desc="Extra Message">
    private val args by navArgs<LoginFragmentArgs>()
    /**
     * Null when the navigation arguments carry no email. Because it is lazy, the arguments are
     * read on first use, during onViewCreated.
     */
    private val presetEmail: Email? by lazy {
        args.email?.let { Email(it) }
    }

    private fun setExtraMessage() {
        // The label is filled and made visible only when a message was passed. Otherwise it keeps
        // the layout's own visibility.
        args.extraMessage?.let {
            view?.findViewById<AppCompatTextView>(R.id.extraMessageLabel)!!.text = it
            view?.findViewById<View>(R.id.extraMessageLabel)!!.visibility = View.VISIBLE
        }
    }
    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Login State">
    private fun showLoadingIndicator() {
        // Clears old field errors first so they do not linger next to the spinner. Passing false
        // shows the progress bar and disables the inputs.
        clearErrors()
        toggleControls(loginInProgress = false)
    }

    private fun clearErrors() {
        view?.findViewById<TextInputLayout>(R.id.emailLayout)!!.error = null
        view?.findViewById<TextInputLayout>(R.id.passwordLayout)!!.error = null
    }

    private fun displayError(e: AuthenticationException) {
        // Passing true hides the progress bar and enables the controls again so the input can be
        // corrected.
        toggleControls(loginInProgress = true)

        // Field-specific failures appear inline under their field. Descriptive and unknown
        // failures go to the state bar. Any other exception type gets no message, but the controls
        // are still enabled again.
        val isInvalidEmail = e is AuthenticationException.InvalidEmail
        if (isInvalidEmail) {
            view?.findViewById<TextInputLayout>(R.id.emailLayout)!!.error =
                getString(R.string.invalid_email)
        } else if (e is AuthenticationException.InvalidPassword) {
            view?.findViewById<TextInputLayout>(R.id.passwordLayout)!!.error =
                getString(R.string.invalid_password)
        } else if (e is DescriptiveException) {
            showStateBarError(e)
        } else if (e is Unknown) {
            showStateBarError(e)
        }
    }

    private fun completeLogin() {
        // Re-enables the controls before handing off to the shared model.
        toggleControls(loginInProgress = true)
        finishLogin()
    }

    private fun finishLogin() {
        signInViewModel.completeAuthentication()
    }

    private fun cancelAuthentication() {
        signInViewModel.cancelAuthentication()
    }

    /**
     * The flag works as follows: false makes the progress bar visible and disables the login
     * button, both fields, reset and signup. true hides the bar and enables them all. The close
     * button is never touched.
     */
    private fun toggleControls(loginInProgress: Boolean) {
        view?.findViewById<View>(R.id.progressBar)!!.visibility =
            if (loginInProgress) View.GONE else View.VISIBLE

        view?.findViewById<Button>(R.id.login)!!.isEnabled = loginInProgress
        view?.findViewById<TextInputLayout>(R.id.emailLayout)!!.isEnabled = loginInProgress
        view?.findViewById<TextInputLayout>(R.id.passwordLayout)!!.isEnabled = loginInProgress
        view?.findViewById<MaterialButton>(R.id.resetPassword)!!.isEnabled = loginInProgress
        view?.findViewById<MaterialButton>(R.id.signup)!!.isEnabled = loginInProgress
    }

    private fun showStateBarError(e: AuthenticationException) {
        // Descriptive errors show their own message and are not logged. Any other exception is
        // logged with its stack before being shown.
        if (e is DescriptiveException) {
            stateBar.showError(e.errorMessage)
        } else {
            // The message is fixed; the details come from the exception passed alongside it.
            createLogger().error("Login has failed!", e)
            stateBar.showError(e)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Auto Fill">
    private fun setAutofillHints() {
        // View.setAutofillHints exists only from API 26, so older devices get no hints.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view?.findViewById<TextInputEditText>(R.id.passwordInput)!!
                .setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
            view?.findViewById<TextInputEditText>(R.id.emailInput)!!
                .setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
        }
    }
    //</editor-fold>
}
