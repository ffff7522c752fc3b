package ch.tutti.listings

import ch.tutti.AppStart
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.ad_insertion.AdInsertionTopLevelActivity
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.click
import ch.tutti.listings.ListingsTesting.context
import ch.tutti.listings.ListingsTesting.koin
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.listings.ListingsTesting.open
import ch.tutti.my_listings.ui.MyListingsActivity
import ch.tutti.public_profile.ui.PublicProfileActivity
import ch.tutti.splash.domain.usecase.LoadRemoteConfig
import ch.tutti.ui.components.require_login.RequireLoginFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Listings jobs (create, edit, promotion choice, insert tab, my listings, public
 * profile) as the app builds them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ListingJobsTest {

    companion object {
        /** The Application builds the API client at its start: the server's address must be set by then. */
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        ListingsTesting.settle(300) // a recomposition the last step scheduled runs before the looper is reset (else Compose waits for it in every later test)
        stopKoin()
    }

    private val store get() = AppStart.server.store

    @Test
    fun `the insertion form comes from the server config and publishing an empty form shows its errors`() {
        logIn()
        // The splash loads the remote config (the form's groups) before any screen opens; here the form opens directly.
        val config = GlobalScope.async { koin<LoadRemoteConfig>()() }
        while (!config.isCompleted) ListingsTesting.settle(50)
        val screen = open(AdInsertionActivity.createIntent(context))
        assertTrue(awaitText(screen, "Title").contains("Title"))
        val before = store.listings.size

        click(screen, "Publish")

        assertTrue(awaitText(screen, "Please enter a title").contains("Please enter a title"))
        assertEquals(before, store.listings.size)
    }

    @Test
    fun `validation does not publish, the committed call does`() = runBlocking {
        logIn()
        val fields = mapOf("category" to "1010", "subject" to "Bike lamp", "body" to "Bright", "price" to "20", "zipcode" to "8001")
        val repository = koin<AdInsertionRepository>()
        val before = store.listings.size

        assertTrue(repository.createListing(fields, commit = false).isSuccess)
        assertEquals(before, store.listings.size)

        val created = repository.createListing(fields, commit = true).getOrThrow()
        assertEquals("Bike lamp", store.listing(created.item.id.value).title)
    }

    @Test
    fun `editing a listing loads its values and saves the change`() = runBlocking {
        logIn()
        val repository = koin<AdInsertionRepository>()
        assertTrue(repository.fetchListingStates("5001").getOrThrow().isNotEmpty())

        repository.updateListing(mapOf("subject" to "Smartphone 256 GB"), "5001").getOrThrow()

        assertEquals("Smartphone 256 GB", store.listing("5001").title)
    }

    @Test
    fun `promotion options are priced for the category`() = runBlocking {
        logIn()
        val options = koin<AdInsertionRepository>().fetchPromotionOptions("1010").getOrThrow()
        assertTrue(options.isNotEmpty())
    }

    @Test
    fun `the insert tab asks a guest to log in`() {
        val tab = open(AdInsertionTopLevelActivity.createIntent(context)) as AdInsertionTopLevelActivity
        assertTrue(tab.supportFragmentManager.fragments.any { it is RequireLoginFragment })
    }

    @Test
    fun `my listings shows own listings and pauses, activates and deletes them`() = runBlocking {
        logIn()
        val screen = open(MyListingsActivity.createIntent(context))
        assertTrue(awaitText(screen, "Oak dining table").contains("Oak dining table"))

        val repository = koin<MyListingsRepository>()
        repository.pause(ItemId("5002")).getOrThrow()
        assertEquals("paused", store.listing("5002").state)
        repository.activate(ItemId("5002")).getOrThrow()
        assertEquals("active", store.listing("5002").state)
        repository.delete(ItemId("5002"), DeletionReason.SOLD_ELSEWHERE).getOrThrow()
        assertEquals("deleted", store.listing("5002").state)
        assertEquals("sold elsewhere", store.listing("5002").fields["delete_reason"])
    }

    @Test
    fun `a seller's public profile lists the seller's listings`() {
        val screen = open(PublicProfileActivity.createIntent(context, "103"))
        val texts = awaitText(screen, "Mountain bicycle")
        assertTrue(texts.toString(), texts.contains("Mountain bicycle"))
        assertTrue(texts.any { it.contains("Velo Shop") })
        assertTrue(texts.toString(), texts.contains("1200.-")) // the card's price as every other screen shows it
    }
}
