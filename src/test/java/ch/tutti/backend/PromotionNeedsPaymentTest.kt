package ch.tutti.backend

import ch.tutti.data.api.AdPromotionApi
import ch.tutti.data.api.network.interceptor.MaintenanceModeHandler
import ch.tutti.data.repository.status.RepositoryStateHandler
import ch.tutti.stubs.server.StandInServer
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * A listing's promotion through the app's AdPromotionApi against the stand-in server: the server prices it and opens
 * a pending transaction, and grants it only once that transaction's payment is verified as paid.
 * The client is built as data/api/network's createOkHttpClient and createRetrofit build it (the app's maintenance
 * interceptor, Moshi, base URL "{apiUrl}/v10/"); the session header is the one AuthenticationHeaders
 * adds for a signed-in user.
 */
class PromotionNeedsPaymentTest {
    private val server = StandInServer.start()

    @After
    fun stop() = server.stop()

    private fun api(token: String): AdPromotionApi {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val client = OkHttpClient.Builder()
            .addInterceptor(MaintenanceModeHandler(RepositoryStateHandler(), moshi))
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("X-Tutti-Auth", token).build()) }
            .build()
        return Retrofit.Builder().baseUrl("${server.apiUrl}/v10/").client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(AdPromotionApi::class.java)
    }

    @Test
    fun promotionIsGrantedOnlyAfterItsPayment() {
        val (_, token) = server.store.login("anna@example.com", "secret123")
        val api = api(token)
        val listing = server.store.listing("5002")

        val pending = api.promote(sourcePage = "my_listings", amount = "1500", itemId = listing.id, promoteAction = "highlight", paymentType = "creditcard").blockingGet()
        assertEquals(1500, pending.newAmount)

        val unpaid = assertThrows(HttpException::class.java) {
            api.verifyPayment(paymentType = "creditcard", amount = "1500", devPayload = null, refno = pending.refno, signature = "s").blockingGet()
        }
        assertEquals(402, unpaid.code())
        assertFalse(listing.highlighted)

        // The payment provider reports the transaction paid (what a test's billing call does).
        server.store.paidPurchases += pending.refno
        api.verifyPayment(paymentType = "creditcard", amount = "1500", devPayload = null, refno = pending.refno, signature = "s").blockingGet()
        assertTrue(listing.highlighted)
    }
}
