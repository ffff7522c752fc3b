/*
 * Serves as an entry point into the authentication graph: it shows an empty ComposeView and, on
 * first creation only, reads its arguments and moves on to the login, registration or
 * reset-password screen through global actions. The email argument is passed to login and
 * registration; reset password is opened with none.
 */
package ch.tutti.authentication.ui.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.tutti.authentication.AuthGraphDirections
import ch.tutti.authentication.AuthenticationScreen

internal class SignInFragment : Fragment() {

    /**
     * Parsed lazily from the fragment's arguments Bundle by SignInFragmentArgs.fromBundle the
     * first time it is read.
     */
    private val args: SignInFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only navigate on first creation, not when the fragment is restored
        // (e.g. after rotation), so navigate() doesn't push the screen again.
        if (savedInstanceState != null) return

        // Navigate to the initial screen using global actions.
        when (args.initialScreen) {
            is AuthenticationScreen.LoginScreen -> findNavController().navigate(
                AuthGraphDirections.actionGlobalLoginFragment(email = args.email)
            )
            is AuthenticationScreen.RegistrationScreen -> findNavController().navigate(
                AuthGraphDirections.actionGlobalRegisterFragment(email = args.email)
            )
            is AuthenticationScreen.ResetPasswordScreen -> findNavController().navigate(
                AuthGraphDirections.actionGlobalResetPasswordFragment()
            )
        }
    }

    /**
     * No content is ever set on this ComposeView, so the fragment itself draws nothing and only
     * forwards.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext())
    }
}
