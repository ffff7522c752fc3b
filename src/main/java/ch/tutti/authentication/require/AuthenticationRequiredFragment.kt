/*
 * Shows a dialog saying that sign-in is needed. The login button navigates to the sign-in
 * destination, opening on the login screen. The cancel button, or cancelling the dialog with back
 * or an outside touch, reports a cancelled authentication to the sign-in view model shared with
 * the host activity and then dismisses.
 */
package ch.tutti.authentication.require

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import ch.tutti.R
import ch.tutti.authentication.AuthenticationScreen
import ch.tutti.authentication.signin.SignInViewModel
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class AuthenticationRequiredFragment : DialogFragment() {

    /**
     * The view model is resolved through Koin's shared lookup, so the screen that asked for
     * authentication sees the same instance and receives the cancel.
     */
    private val viewModel: SignInViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.login_required_dialog_message)
            .setPositiveButton(R.string.accounts_login) { _, _ ->
                navigateToLogin()
            }
            .setNegativeButton(R.string.action_cancel) { _, _ ->
                cancelAuthentication()
            }.create()
    }

    /**
     * Back presses and outside touches do not go through the button listeners, so this hook is
     * what reports them as a cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelAuthentication()
    }

    private fun cancelAuthentication() {
        viewModel.cancelAuthentication()
        dismiss()
    }

    private fun navigateToLogin() {
        findNavController().navigate(
            AuthenticationRequiredFragmentDirections.actionAuthenticationRequiredFragmentToSignInFragment(
                initialScreen = AuthenticationScreen.LoginScreen()
            )
        )
    }
}
