package ch.tutti.backend

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.ApplicationStatusRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.core.coreModule
import ch.tutti.core.di.appModule
import ch.tutti.core.di.configModule
import ch.tutti.dataModules
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The login-status check through the client that the app's data modules build (OkHttp with the
 * app's header interceptors, Retrofit, the status request) against the stand-in server: the
 * session's token is what makes the server answer "logged in". The data modules are started on
 * their own, as the Application starts them among the others.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginStatusThroughAppClientTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun loginStatusFollowsTheSessionToken() = runBlocking {
        AppStart.setStatus("active")
        val koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(dataModules + coreModule + configModule + appModule)
        }.koin
        val repository = koin.get<ApplicationStatusRepository>()
        assertTrue(repository.checkLoggedInStatus().isFailure)

        val (user, token) = AppStart.server.store.login("anna@example.com", "secret123")
        koin.get<SessionRepository>().session = Session.AuthenticatedSession(token, user.publicAccountId)

        assertTrue(repository.checkLoggedInStatus().isSuccess)
        assertEquals(2, AppStart.server.requests.count { it.endsWith("/my_favorites/version_token.json") })
    }
}
