package ch.tutti.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.authentication.databinding.ActivityAuthenticationBinding
import ch.tutti.authentication.ui.signin.SignInFragmentArgs
import ch.tutti.ui.viewmodel.collectEffect
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the auth_graph (sign-in → login, registration, password reset). Ends with RESULT_OK and
 * the caller's bundle when the user is authenticated (then starts the given start intent, if
 * any), or RESULT_CANCELED.
 */
class AuthenticationActivity : AppCompatActivity() {

    private val viewModel: AuthenticationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (savedInstanceState == null) {
            val screen = intent.getSerializableExtra(EXTRA_SCREEN) as? AuthenticationScreen
                ?: AuthenticationScreen.LoginScreen()
            val navHost = NavHostFragment.create(
                R.navigation.auth_graph,
                SignInFragmentArgs(initialScreen = screen, email = screen.email?.value).toBundle(),
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commitNow()
        }

        viewModel.viewEffects.collectEffect(this) { effect ->
            when (effect) {
                AuthenticationEffect.CloseAsCompleted -> {
                    val result = Intent()
                    intent.getBundleExtra(EXTRA_STARTED_FROM)?.let { result.putExtras(it) }
                    setResult(Activity.RESULT_OK, result)
                    @Suppress("DEPRECATION")
                    (intent.getParcelableExtra<Intent>(EXTRA_START))?.let { startActivity(it) }
                    finish()
                }
                AuthenticationEffect.CloseAsCancelled -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    companion object {
        private const val EXTRA_SCREEN = "authentication-screen"
        private const val EXTRA_START = "start"
        private const val EXTRA_STARTED_FROM = "started-from"

        private fun createIntent(context: Context, screen: AuthenticationScreen): Intent =
            Intent(context, AuthenticationActivity::class.java).putExtra(EXTRA_SCREEN, screen)

        /**
         * [start] is opened once the user is logged in; [startedFrom] comes back as the extras of
         * the result.
         */
        @JvmStatic
        @JvmOverloads
        fun createLoginIntent(
            context: Context,
            start: Intent?,
            startedFrom: Bundle? = null,
            checkForSimultaneousLogin: Boolean = false,
        ): Intent = createIntent(context, AuthenticationScreen.LoginScreen()).apply {
            start?.let { putExtra(EXTRA_START, it) }
            startedFrom?.let { putExtra(EXTRA_STARTED_FROM, it) }
        }

        @JvmStatic
        fun createRegisterIntent(context: Context): Intent =
            createIntent(context, AuthenticationScreen.RegistrationScreen())

        @JvmStatic
        fun createForgotPasswordIntent(context: Context): Intent =
            createIntent(context, AuthenticationScreen.ResetPasswordScreen())

        @Suppress("DEPRECATION")
        @JvmStatic
        @JvmOverloads
        fun login(fragment: Fragment, requestCode: Int, loginTabTitle: String? = null) {
            fragment.startActivityForResult(createLoginIntent(fragment.requireContext(), null), requestCode)
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun requireLogin(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(createLoginIntent(fragment.requireContext(), null), requestCode)
        }

        @JvmStatic
        fun requireLogin(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(createLoginIntent(activity, null), requestCode)
        }
    }
}
