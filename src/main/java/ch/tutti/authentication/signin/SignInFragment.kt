/*
 * Hosts the sign-in flow. It feeds view events to a view model shared with its activity and turns
 * that view model's effects into navigation. Events go through a subject whose read-only view is
 * handed to setupViewEvents. The first event opens the requested initial screen. Four effects lead
 * to login, registration, a login-required dialog or the reset password screen, passing on email
 * and extra message from the fragment's arguments.
 */
package ch.tutti.authentication.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.tutti.R
import ch.tutti.authentication.signin.SignInEffect.Authenticate
import ch.tutti.authentication.signin.SignInEffect.ShowForgotPassword
import ch.tutti.authentication.signin.SignInEffect.ShowLoginWall
import ch.tutti.authentication.signin.SignInEffect.ShowRegistration
import ch.tutti.core.logging.createLogger
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.ui.viewmodel.effect.OneTimeEffect
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.slf4j.Logger

class SignInFragment : Fragment() {

    private val viewModel: SignInViewModel by sharedViewModel()
    private val args: SignInFragmentArgs by navArgs()
    private val viewEventsSubject: PublishSubject<ViewEvent> = PublishSubject.create()
    private val logger: Logger = createLogger()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.setupViewEvents(viewEvents = viewEventsSubject.hide())
        viewModel.effects.observe(this, Observer<OneTimeEffect<ViewModelEffect>> { handle(it) })

        // Only on first creation, so a recreated fragment does not reopen the flow it already
        // started.
        if (savedInstanceState == null) viewEventsSubject.onNext(SignInViewEvent.OpenAuthentication(args.initialScreen))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    private fun handle(effect: OneTimeEffect<ViewModelEffect>) {
        // The type is peeked first, and content is claimed only for the four matched effects, so
        // each navigation runs once even if the effect is delivered again; any other effect is
        // left unclaimed here.
        when (effect.peekContent()) {
            Authenticate -> effect.getContentIfNotHandled()?.let { navigateToLogin() }
            ShowRegistration -> effect.getContentIfNotHandled()?.let { startRegistration() }
            ShowLoginWall -> effect.getContentIfNotHandled()?.let { showLoginRequiredDialog() }
            ShowForgotPassword -> effect.getContentIfNotHandled()?.let { showForgotPassword() }
        }
    }

    private fun navigateToLogin() {
        navigate(SignInFragmentDirections.actionSignInFragmentToLoginFragment(args.email, args.extraMessage))
    }

    // Leaves the sign-in screen before opening the reset password screen
    private fun showForgotPassword() = with(findNavController()) {
        // A global action is used because after the pop the current destination is no longer
        // sign-in; this call does not go through the logging wrapper below.
        popBackStack()
        navigate(R.id.action_global_resetPasswordFragment)
    }

    private fun startRegistration() {
        navigate(SignInFragmentDirections.actionSignInFragmentToRegisterFragment(args.email))
    }

    private fun showLoginRequiredDialog() {
        navigate(SignInFragmentDirections.actionSignInFragmentToAuthenticationRequiredFragment())
    }

    /**
     * Navigation errors, such as an action the current destination does not define, are logged
     * with the action id instead of crashing the screen.
     */
    private fun navigate(directions: NavDirections) {
        try {
            findNavController().navigate(directions)
        } catch (e: Exception) {
            logger.error("Exception encountered when trying to navigate to ${directions.actionId}", e)
        }
    }
}
