package ch.tutti.data

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.managers.NotificationManager as AppNotificationManager
import ch.tutti.data.repository.catalog.listings.ListingInteractionRepository
import ch.tutti.data.repository.tracking.ItemStatsRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Data jobs (push to notification, item-view count, phone lookup) as the app's Koin graph joins them. */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() = stopKoin()

    private val store get() = AppStart.server.store

    @Test
    fun `a saved-search push becomes a notification on its channel`() {
        val (user, token) = store.login("anna@example.com", "secret123")
        GlobalContext.get().get<SessionRepository>().session = Session.AuthenticatedSession(token, user.publicAccountId)
        val data = Bundle().apply {
            putString("google.message_id", "m1")
            putString("type", "saved_searches_daily_summary")
            putString("title", "New matches")
            putString("body", "3 new listings for bike")
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        GlobalContext.get().get<AppNotificationManager> { parametersOf(context) }.setupChannels() // as the home screen does
        // FCM delivers to the service the app's manifest names for MESSAGING_EVENT
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val name = context.packageManager.resolveService(event, 0)!!.serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        service.onMessageReceived(RemoteMessage(data))
        AppStart.turnLooper(200)

        val manager = context.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("notifications_saved_searches", posted.channelId)
        assertNotNull(manager.getNotificationChannel(posted.channelId))
        assertEquals("New matches", shadowOf(posted).contentTitle)
    }

    @Test
    fun `counting an item view reaches the server`() = runBlocking {
        val before = store.listing("5001").visits
        assertEquals(Result.success(Unit), GlobalContext.get().get<ItemStatsRepository>().trackItemView("5001"))
        assertEquals(before + 1, store.listing("5001").visits)
    }

    @Test
    fun `a listing's phone number is fetched from the server`() = runBlocking {
        val number = GlobalContext.get().get<ListingInteractionRepository>().getPhoneNumber("5001", "h5001")
        assertEquals(store.userByEmail("anna@example.com")!!.phone, number.getOrThrow().value)
    }

    @Test
    fun `a profile whose states carry fields of their own and an empty text is read`() {
        val json = """{"states": [
            {"text_field_state": {"key": "name", "value": "Hans", "hint": "Name"}, "position": 1},
            {"text_field_state": {"key": "url", "value": null}}],
            "info": {"email": "hans@example.com", "accepted_terms": "true", "immo_pro": false, "items_count": "0", "public_account_id": "p1"}}"""
        val profile = GlobalContext.get().get<Moshi>().adapter(Profile::class.java).fromJson(json)!!
        assertEquals("Hans" to "", profile.name to profile.url)
    }
}
