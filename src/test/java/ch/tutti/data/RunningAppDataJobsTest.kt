package ch.tutti.data

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.GetForcedLoginGroup
import ch.tutti.common_domain.usecases.GetFormsGroupings
import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.gallery_preview.domain.usecases.FetchGalleryAdPlacements
import ch.tutti.listings.ListingsTesting
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.koin
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.navigation.Screen
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.srp.ui.SearchResultActivity
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.repositories.PreferencesRepository

/** More data jobs (paywall, push token, remote config, ...) as the running app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RunningAppDataJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        ListingsTesting.settle(300)
        stopKoin()
    }

    private val store get() = AppStart.server.store
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun `the splash loads the own paywall and the account tab shows it`() {
        logIn()
        AppStart.launch()
        assertNotNull(AppStart.awaitNextActivity())

        val tab = ListingsTesting.open(Intent().setClassName(context, Screen.Account.activityClassName))
        val texts = awaitText(tab, "Marketplace listings")
        assertTrue(texts.toString(), texts.contains("Marketplace listings"))
        assertTrue(texts.toString(), texts.contains("/${store.freeActiveListingLimit}"))
    }

    @Test
    fun `a new push token reaches the server`() {
        logIn()
        // FCM hands a new token to the service the app's manifest names for MESSAGING_EVENT
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val name = context.packageManager.resolveService(event, 0)!!.serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        service.onNewToken("fcm-token-2")

        val anna = store.userByEmail("anna@example.com")!!
        val end = System.currentTimeMillis() + 10_000
        while ("fcm-token-2" !in anna.deviceTokens && System.currentTimeMillis() < end) ListingsTesting.settle(50)
        assertTrue(anna.deviceTokens.toString(), "fcm-token-2" in anna.deviceTokens)
    }

    @Test
    fun `after the start the remote config defaults reach their callers`() = runBlocking {
        AppStart.launch()
        assertNotNull(AppStart.awaitNextActivity())

        val groups = koin<GetFormsGroupings>()().getOrThrow()
        assertEquals(listOf("listing", "personal_information"), groups.adInsertionInfoSpecs!!.map { it.groupId })
        assertEquals(RemoteConfigRepository.ForcedLoginGroup.GROUP_A, koin<GetForcedLoginGroup>()().getOrThrow())
        assertEquals(14L, koin<RemoteConfigRepository>().getPushNotificationEnableDialogSnoozeDuration())
    }

    @Test
    fun `the gallery's banner placement comes from the server's DFP placements of the listing`() = runBlocking {
        val placement = koin<FetchGalleryAdPlacements>()("5001").getOrThrow()

        assertEquals(AATKitBannerPlacement("/android/vi/rectangle3", mapOf("page" to listOf("vi"), "category" to listOf("1010"))), placement)
    }

    @Test
    fun `the server's survey shows in the search results and opens its link`() {
        store.surveyUrl = "https://survey.example/s/42"
        try {
            val results = ListingsTesting.open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs()))
            awaitText(results, "Your opinion counts")

            ListingsTesting.click(results, "Learn More")

            assertEquals("https://survey.example/s/42", ListingsTesting.nextStartedActivity()?.dataString)
        } finally {
            store.surveyUrl = null
        }
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun `a price typed in the filters panel while offline shows the no-internet state bar`() {
        val filters = ListingsTesting.open(Intent().setClassName(context, "ch.tutti.catalog.ui.CatalogActivity"))
        awaitText(filters, "Price")
        @Suppress("DEPRECATION")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        val root = AppStart.composeRoots(filters.window.decorView).first()
        fun firstField(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsActions.SetText) != null } ?: node.children.firstNotNullOfOrNull(::firstField)
        firstField(root.semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.SetText].action!!(AnnotatedString("100"))

        val texts = awaitText(filters, "No internet connection")
        assertTrue(texts.toString(), texts.contains("No internet connection"))
    }

    @Test
    fun `a favourite added from the search results counts an action toward the rating prompt`() {
        logIn()
        val preferences = koin<PreferencesRepository>()
        val actionsBefore = preferences.getAppRatingActionsCount()
        val favourites = store.userByEmail("anna@example.com")!!.favourites
        val before = favourites.toSet()
        try {
            val results = ListingsTesting.open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(query = Query("bicycle"))))
            awaitText(results, "Mountain bicycle")

            fun favouriteButton(node: SemanticsNode): SemanticsNode? =
                node.takeIf { it.config.getOrNull(SemanticsProperties.TestTag) == "favorite_button" } ?: node.children.firstNotNullOfOrNull(::favouriteButton)
            favouriteButton(AppStart.composeRoots(results.window.decorView).first().semanticsOwner.rootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!()
            val end = System.currentTimeMillis() + 10_000
            while (preferences.getAppRatingActionsCount() == actionsBefore && System.currentTimeMillis() < end) ListingsTesting.settle(50)

            assertEquals(1, (favourites - before).size)
            assertEquals(actionsBefore + 1, preferences.getAppRatingActionsCount())
        } finally {
            favourites.retainAll(before)
        }
    }
}
