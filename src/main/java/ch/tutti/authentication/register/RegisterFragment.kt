/*
 * Runs the registration screen by merging user input into one RegistrationEvent stream for
 * RegistrationViewModel and rendering what comes back. The inputs are the signup button, keyboard
 * Done on the confirm field, the login link, the close button, and two start events pushed by the
 * fragment. States enable or disable the form and show field errors or state-bar messages; on
 * success the screen moves to login carrying the typed email. The view model must receive the
 * stream before the start events are pushed. All views are looked up through requireView(), so
 * these methods only work while the view exists.
 */
package ch.tutti.authentication.register

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionInflater

import ch.tutti.R
import ch.tutti.authentication.AuthenticationException
import ch.tutti.authentication.AuthenticationNavigationEffect
import ch.tutti.authentication.AuthenticationScreen
import ch.tutti.authentication.signin.SignInViewModel
import ch.tutti.core.logging.createLogger
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.authentication.Email
import ch.tutti.data.model.authentication.Password
import ch.tutti.core.utils.LinkTransformationMethod

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class RegisterFragment : Fragment(R.layout.fragment_register) {

    /**
     * Scoped to the activity rather than this fragment, so closing the screen is handled by the
     * sign-in flow that owns the whole authentication process.
     */
    private val signInViewModel: SignInViewModel by sharedViewModel()
    /**
     * Scoped to this fragment and fed the merged event stream in onViewCreated.
     */
    private val viewModel: RegistrationViewModel by viewModel()
    /**
     * Carries events the fragment emits itself rather than ones raised by widgets; it is merged in
     * with the click streams.
     */
    private val fragmentEvents: Subject<ViewEvent> = PublishSubject.create()
    /**
     * The state bar is resolved on each use for the current view, so it must not be touched before
     * the view exists or it receives a null container.
     */
    private val stateBar: StateBar get() = get { parametersOf(view?.findViewById<View>(R.id.container)) }
    private val args: RegisterFragmentArgs by navArgs()
    /**
     * Null when the navigation argument has no email, in which case InitialState carries no preset
     * address.
     */
    private val presetEmail by lazy { args.email?.let { Email(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with navigate(), which passes the image view as a shared element so it animates
        // between screens.
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        setLoginText(context)
        setTermsText()
        // Field text is read at click time, so each request reflects what is typed at that moment.
        val signupEvent = RxView.clicks(requireView().findViewById(R.id.signup))
            .map { createRegistrationRequest() }

        // Only the Done action from the confirm field submits; other editor actions such as Next
        // are dropped.
        val keyboardSignupEvent = RxTextView.editorActions(requireView().findViewById(R.id.passwordConfirmInput))
                .filter { it == EditorInfo.IME_ACTION_DONE }
                .map { createRegistrationRequest() }

        // Login carries whatever is in the email field so the login screen can be prefilled.
        val loginEvent = RxView.clicks(requireView().findViewById(R.id.login))
            .map { RegistrationEvent.OpenLogin(Email(requireView().findViewById<TextInputEditText>(R.id.emailInput).text.toString())) }

        val close = RxView.clicks(requireView().findViewById(R.id.close))
                .map { RegistrationEvent.CloseScreen }

        // hide() exposes the subject only as an Observable, so the view model cannot push events
        // back into it.
        val events = listOf(fragmentEvents.hide(), signupEvent, keyboardSignupEvent, loginEvent, close)

        // share() lets every subscriber in the view model use one upstream subscription instead of
        // attaching separate click listeners.
        val viewEvents = Observable.merge(events).share()

        // Must come before the onNext calls below, because a PublishSubject replays nothing and
        // events pushed before a subscriber exists are lost.
        viewModel.setupViewEvents(viewEvents)
        fragmentEvents.onNext(RegistrationEvent.InitialState(presetEmail))

        // Sent after InitialState, so the preset email is in place before the screen is reported
        // as opened.
        fragmentEvents.onNext(RegistrationEvent.ScreenOpened)

        // Observed with the view lifecycle as owner, so observers are removed when the view is
        // destroyed.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is RegistrationState.InitRegistration -> initView(state)
                is RegistrationState.Loading -> showLoadingIndicator()
                is RegistrationState.RegistrationError -> displayError(state.exception)
                is RegistrationState.RegistrationSuccess -> completeRegistration(state.message)
            }
        })

        // Effects are one-off navigation commands, kept apart from the rendered state.
        viewModel.viewEffects.observe(viewLifecycleOwner, Observer { effect ->
            when (effect) {
                is AuthenticationNavigationEffect.Show -> open(effect.screen)
                is AuthenticationNavigationEffect.Close -> cancelAuthentication()
            }
        })

        setAutofillHints()
    }

    /**
     * Builds "already have account" in grey, a plain space, then the login label in blue. For
     * example, a 24-character first string is grey over [0,24), the space sits at 24, and blue
     * covers 25 to the end.
     */
    private fun setLoginText(context: Context) {
        val blue = ContextCompat.getColor(context, R.color.blue_50)
        val grey = ContextCompat.getColor(context, R.color.grayscale40)

        val SpanStringBuilder = SpannableStringBuilder()
        val loginSpan = ForegroundColorSpan(grey)
        var start = SpanStringBuilder.length
        SpanStringBuilder.append(getString(R.string.already_have_account))
        // INCLUSIVE_EXCLUSIVE means text inserted at the span start joins the span but text
        // appended at its end does not, so the later append stays outside the grey range.
        SpanStringBuilder.setSpan(loginSpan, start, SpanStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        SpanStringBuilder.append(" ")
        val linkSpan = ForegroundColorSpan(blue)
        // start is re-read after the space is appended, so the blue span begins exactly at the
        // login label.
        start = SpanStringBuilder.length
        SpanStringBuilder.append(getString(R.string.accounts_login))
        SpanStringBuilder.setSpan(linkSpan, start, SpanStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Copied into an immutable SpannedString before being set on the button.
        val spannedString = SpannedString(SpanStringBuilder)
        requireView().findViewById<Button>(R.id.login).text = spannedString
    }

    /**
     * Raw field text is wrapped without trimming, so an empty field yields an empty Email or
     * Password value.
     */
    private fun createRegistrationRequest(): RegistrationEvent.RegistrationRequest {
        return RegistrationEvent.RegistrationRequest(
                Email(requireView().findViewById<TextInputEditText>(R.id.emailInput).text.toString()),
                Password(requireView().findViewById<TextInputEditText>(R.id.passwordInput).text.toString()),
                Password(requireView().findViewById<TextInputEditText>(R.id.passwordConfirmInput).text.toString())
        )
    }

    /**
     * Only the login screen is handled; any other screen effect is ignored.
     */
    private fun open(screen: AuthenticationScreen) {
        when (screen) {
            is AuthenticationScreen.LoginScreen -> goToLogin()
            else -> Unit
        }
    }

    private fun goToLogin() {
        val email = requireView().findViewById<TextInputEditText>(R.id.emailInput).text.toString()
        // The current email text goes along as the login screen's argument.
        navigate(RegisterFragmentDirections.actionRegisterFragmentToLoginFragment(email))
    }

    private fun navigate(directions: NavDirections) {
        // The "imageView" name is the transition name that the destination matches for the move
        // transition set in onCreate.
        val imageExtra = FragmentNavigatorExtras(requireView().findViewById<View>(R.id.imageView) to "imageView")
        findNavController().navigate(directions, imageExtra)
    }

    private fun setTermsText() {
        // Makes links inside the terms text clickable.
        requireView().findViewById<TextView>(R.id.signupText).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.signupText).transformationMethod = LinkTransformationMethod()
    }

    private fun initView(registration: RegistrationState.InitRegistration) {
        // Leaves the field untouched when no preset email was provided.
        registration.email?.value?.let { requireView().findViewById<TextInputEditText>(R.id.emailInput).setText(it) }
    }

    private fun showLoadingIndicator() {
        // Old field errors are cleared at the start of every attempt, so only the newest failure's
        // errors are shown.
        clearErrors()
        toggleControls(false)
    }

    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.emailLayout).error = null
        requireView().findViewById<TextInputLayout>(R.id.passwordLayout).error = null
        requireView().findViewById<TextInputLayout>(R.id.passwordConfirmLayout).error = null
    }

    private fun displayError(e: AuthenticationException) {
        // Controls are re-enabled first, so the user can correct input whatever the error type.
        toggleControls(true)
        when (e) {
            is AuthenticationException.InvalidEmail -> requireView().findViewById<TextInputLayout>(R.id.emailLayout).error = getString(R.string.invalid_email)
            is AuthenticationException.InvalidPassword -> requireView().findViewById<TextInputLayout>(R.id.passwordLayout).error = getString(R.string.invalid_password)
            is AuthenticationException.DescriptiveException -> showStateBarError(e)
            is PasswordsDontMatch -> {
                // The mismatch is shown by marking both password fields with the invalid-password
                // message.
                requireView().findViewById<TextInputLayout>(R.id.passwordLayout).error = getString(R.string.invalid_password)
                requireView().findViewById<TextInputLayout>(R.id.passwordConfirmLayout).error = getString(R.string.invalid_password)
            }
            is AuthenticationException.Unknown -> showStateBarError(e)
        }
    }

    private fun completeRegistration(message: String) {
        // The confirmation is shown before navigating away, using this fragment's container.
        stateBar.showConfirmation(message)
        toggleControls(true)
        goToLogin()
    }

    /**
     * A single flag drives both the progress bar and the inputs: disabled shows the spinner and
     * locks the fields and signup button.
     */
    private fun toggleControls(enabled: Boolean) {
        requireView().findViewById<View>(R.id.progressBar).visibility = if (enabled) View.GONE else View.VISIBLE
        requireView().findViewById<TextInputLayout>(R.id.emailLayout).isEnabled = enabled
        requireView().findViewById<TextInputLayout>(R.id.passwordLayout).isEnabled = enabled
        requireView().findViewById<TextInputLayout>(R.id.passwordConfirmLayout).isEnabled = enabled
        requireView().findViewById<Button>(R.id.signup).isEnabled = enabled
    }

    private fun setAutofillHints() {
        // Autofill hints exist only from API 26 onward, so older devices skip this step.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // These strings are the values of View.AUTOFILL_HINT_PASSWORD and
            // View.AUTOFILL_HINT_EMAIL_ADDRESS.
            requireView().findViewById<TextInputEditText>(R.id.passwordInput).setAutofillHints("password")
            requireView().findViewById<TextInputEditText>(R.id.passwordConfirmInput).setAutofillHints("password")
            requireView().findViewById<TextInputEditText>(R.id.emailInput).setAutofillHints("emailAddress")
        }
    }

    /**
     * Descriptive errors show their own message; every other error is logged first and then passed
     * whole to the state bar.
     */
    private fun showStateBarError(e: AuthenticationException) {
        if (e is AuthenticationException.DescriptiveException) {
            stateBar.showError(e.errorMessage)
        } else {
            createLogger().error("Registration has failed!", e)
            stateBar.showError(e)
        }
    }

    private fun cancelAuthentication() {
        // Delegated to the activity-scoped view model instead of popping this fragment directly.
        signInViewModel.cancelAuthentication()
    }
}
