package ch.tutti.authentication

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.R
import ch.tutti.authentication.ui.emailsent.EmailSentFragment
import ch.tutti.authentication.ui.login.LoginEvent
import ch.tutti.authentication.ui.login.LoginFragment
import ch.tutti.authentication.ui.register.RegisterFragment
import ch.tutti.authentication.ui.register.RegistrationEvent
import ch.tutti.authentication.ui.reset.ResetPasswordEvent
import ch.tutti.authentication.ui.reset.ResetPasswordFragment
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.data.domain.push.UpdateDeviceToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Login, registration and password reset through AuthenticationActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationJobsTest {

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    companion object {
        /** The Application builds the API client at its start (advertising set-up): the server's address must be set by then. */
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    @Before
    fun setUp() = AppStart.setStatus("active")

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun screen(activity: Activity): Fragment? =
        ((activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun <T> awaitThat(timeoutMillis: Long = 20_000, value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            value()?.let { return it }
            AppStart.turnLooper(20)
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun `login with a known account closes the screen as completed and opens the session`() {
        val activity = AppStart.open(AuthenticationActivity.createLoginIntent(context, null))
        val login = awaitThat { screen(activity) as? LoginFragment }!!
        // Play services can't be had here: the push token comes in as FCM would hand it to the app.
        GlobalContext.get().get<UpdateDeviceToken>()("fcm-token-of-this-device")
        login.viewModel.onNewEvent(LoginEvent.EmailChanged(Email("anna@example.com")))
        login.viewModel.onNewEvent(LoginEvent.PasswordChanged(Password("secret123")))
        login.viewModel.onNewEvent(LoginEvent.LoginClicked)

        assertNotNull(awaitThat { activity.isFinishing.takeIf { it } })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val session = GlobalContext.get().get<SessionRepository>().session
        assertTrue(session is Session.AuthenticatedSession)
    }

    @Test
    fun `registration with a strong password ends on the e-mail sent screen`() {
        val activity = AppStart.open(AuthenticationActivity.createRegisterIntent(context))
        val register = awaitThat { screen(activity) as? RegisterFragment }!!
        register.viewModel.onNewEvent(RegistrationEvent.EmailChanged(Email("new.user@example.com")))
        register.viewModel.onNewEvent(RegistrationEvent.PasswordChanged(Password("longer123")))
        // The password is checked off the main thread after a real 500 ms debounce: wait for it before the next field.
        awaitThat { register.viewModel.currentState.takeIf { it.password.value == "longer123" && !it.loadingRequirements } }
        register.viewModel.onNewEvent(RegistrationEvent.ConfirmPasswordChanged(Password("longer123")))
        register.viewModel.onNewEvent(RegistrationEvent.RegistrationClicked)

        assertNotNull(awaitThat { screen(activity) as? EmailSentFragment })
        assertNotNull(AppStart.server.store.userByEmail("new.user@example.com"))
    }

    @Test
    fun `password reset for a known e-mail ends on the e-mail sent screen`() {
        val activity = AppStart.open(AuthenticationActivity.createForgotPasswordIntent(context))
        val reset = awaitThat { screen(activity) as? ResetPasswordFragment }!!
        reset.viewModel.onNewEvent(ResetPasswordEvent.EmailChanged(Email("anna@example.com")))
        reset.viewModel.onNewEvent(ResetPasswordEvent.ResetPasswordClicked)

        assertNotNull(awaitThat { screen(activity) as? EmailSentFragment })
    }
}
