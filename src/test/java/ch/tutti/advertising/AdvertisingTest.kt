@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ch.tutti.advertising

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.ad.NativeAd
import ch.tutti.advertising.ad.SearchAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.error.GenericAdLoadError
import ch.tutti.advertising.error.NoFillAdError
import ch.tutti.advertising.loader.SearchAdLoaderImpl
import ch.tutti.advertising.loader.banner.BannerAdLoaderImpl
import ch.tutti.advertising.loader.banner.strategy.AATKitBannerLoadStrategy
import ch.tutti.advertising.loader.native_.NativeAdLoaderImpl
import ch.tutti.advertising.loader.native_.NativeAdSpaceCounterImpl
import ch.tutti.advertising.loader.native_.strategy.AATKitNativeAdLoadingStrategy
import ch.tutti.advertising.loader.native_.strategy.AATKitNativeAdSpaceCounterStrategy
import ch.tutti.advertising.loader.search.strategy.AdMobSearchAdLoadStrategy
import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.advertising.placement.AdMobSearchPlacement
import ch.tutti.advertising.tracking.AdvertisingTracker
import ch.tutti.advertising.tracking.dispatcher.AdvertisingDispatcher
import ch.tutti.advertising.tracking.network.api.ClientMetricsApi
import ch.tutti.advertising.tracking.network.api.dto.ReportClientMetricsRequestDTOAdapter
import ch.tutti.advertising.tracking.network.request.ReportClientMetricNetworkRequest
import ch.tutti.advertising.tracking.network.request.ReportClientMetricParams
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.screen.Screen
import ch.tutti.data.network.AndroidConnectionChecker
import ch.tutti.stubs.server.SdkRoutes
import ch.tutti.stubs.server.StandInServer
import com.squareup.moshi.Moshi
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitConfiguration
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.AdController
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinMaxHelper
import com.taltator.addapptr.internal.ad.rewardedvideos.AppLovinMaxRewardedVideo
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.Placement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

/** The ad layer over AATKit and the Google ads stand-in: every network answers "no fill". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvertisingTest {

    /** Keeps the ad_load events the tracker hands over. */
    private class RecordingDispatcher : AdvertisingDispatcher {
        val events = mutableListOf<Event>()
        override fun dispatch(event: Event) { events += event }
        override fun dispatch(screen: Screen) {}
        override fun login(userIdentifier: UserIdentifier) {}
        override fun logout() {}
        override fun setup(scope: CoroutineScope) {}
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val dispatcher = RecordingDispatcher()
    private val tracker = AdvertisingTracker(dispatcher, "android-9.2.1")
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        AppStart.server.setSystemProperties() // AATKit loads its rules from the stand-in server
        if (!AATKit.isInitialized()) AATKit.init(AATKitConfiguration(app))
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // what AdvertisingLifecycleObserver does for each activity the app creates
        activity.lifecycle.addObserver(AdvertisingLifecycleObserver(activity))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Event.property(name: String) = properties.entries.first { it.key.value == name }.value.value

    @Test
    fun `the ad SDKs are set up on construction with the networks enabled`() {
        AdvertisingManager(app, object : ch.tutti.consent.data.ConsentRepository {
            override val grantStatus = kotlinx.coroutines.flow.emptyFlow<Pair<ch.tutti.consent.data.ConsentCategory, ch.tutti.consent.data.ConsentCategoryGrantStatus>>()
            override suspend fun updateStatus(category: ch.tutti.consent.data.ConsentCategory, status: ch.tutti.consent.data.ConsentCategoryGrantStatus) {}
        })
        assertTrue(AATKit.isInitialized())
        assertTrue(AATKit.isNetworkEnabled(AdNetwork.ADMOB))
    }

    @Test
    fun `a native ad load ends in no fill and is tracked as such`() {
        var error: AdLoadError? = null
        NativeAdLoaderImpl(AATKitNativeAdLoadingStrategy(activity, tracker))(
            AATKitNativePlacement("native-pdp", mapOf("category" to listOf("bikes"))),
            android.R.layout.simple_list_item_1,
            { _: NativeAd -> },
            { error = it },
        )
        idle()
        assertEquals(NoFillAdError, error)
        val event = dispatcher.events.single()
        assertEquals("ad_load", event.name.value)
        assertEquals("native", event.property("ad_type"))
        assertEquals("no_fill", event.property("result"))
    }

    @Test
    fun `counting a native ad space reaches the placement's statistics`() {
        val counted = mutableListOf<String>()
        AATKit.createNativeAdPlacement("native-srp", true)!!.statisticsListener = object : AATKit.StatisticsListener {
            override fun countedAdSpace(placement: Placement) { counted += placement.name }
            override fun countedMediationCycle(placement: Placement) {}
            override fun countedRequest(placement: Placement, network: AdNetwork) {}
            override fun countedResponse(placement: Placement, network: AdNetwork) {}
            override fun countedImpression(placement: Placement, network: AdNetwork) {}
            override fun countedVimpression(placement: Placement, network: AdNetwork) {}
            override fun countedNimpression(placement: Placement, network: AdNetwork) {}
            override fun countedDirectDealImpression(placement: Placement, network: AdNetwork) {}
            override fun countedClick(placement: Placement, network: AdNetwork) {}
        }
        NativeAdSpaceCounterImpl(AATKitNativeAdSpaceCounterStrategy())(AATKitNativePlacement("native-srp", emptyMap()))
        assertEquals(listOf("native-srp"), counted)
    }

    @Test
    fun `a banner load asks the rule's network, ends in no fill and is tracked as such`() {
        val rule = AdConfig(AdNetwork.BLUESTACK, "app:slot", AdType.BANNER, BannerSize.Banner320x53, "banner-gallery")
        AdController.applyRules(listOf(rule))
        var error: AdLoadError? = null
        try {
            BannerAdLoaderImpl(AATKitBannerLoadStrategy(tracker))(
                AATKitBannerPlacement("banner-gallery", emptyMap()),
                { _: BannerAd -> },
                { error = it },
            )
            idle()
        } finally {
            AdController.applyRules(emptyList())
        }
        assertEquals(NoFillAdError, error)
        assertEquals(1, AdController.placements.single { it.name == "banner-gallery" }.stats.totalNetworksStatistics[rule]?.numRequests)
        assertEquals("banner", dispatcher.events.single().property("ad_type"))
    }

    @Test
    fun `a rewarded AppLovin MAX ad that finds its unit taken leaves the other ad's claim when it is unloaded`() {
        assertTrue(AppLovinMaxHelper.addUnitIdInUse("unit-r")) // another ad holds the unit
        try {
            val late = AppLovinMaxRewardedVideo()
            assertFalse(late.load(activity, AdConfig(AdNetwork.APPLOVINMAX, "sdk-key:unit-r", AdType.REWARDED), null))
            late.unload()
            assertFalse(AppLovinMaxHelper.addUnitIdInUse("unit-r"))
        } finally {
            AppLovinMaxHelper.removeUnitIdInUse("unit-r")
        }
    }

    @Test
    fun `a search ad load fails with the network's message`() {
        var error: AdLoadError? = null
        SearchAdLoaderImpl(AdMobSearchAdLoadStrategy(activity))(
            AdMobSearchPlacement("afs", listOf("1", "2"), "style", "bike", 3, "de"),
            2,
            { _: SearchAd -> },
            { error = it },
        )
        idle()
        assertEquals("No fill.", (error as GenericAdLoadError).message)
    }

    @Test
    fun `an ad view is shown in Compose, taken from its previous parent`() {
        val adView = android.widget.TextView(activity).apply { text = "ad" }
        val oldParent = android.widget.FrameLayout(activity).apply { addView(adView) }
        val ad = object : BannerAd {
            override val view = adView
            override fun destroy() {}
        }
        activity.setContent { ch.tutti.advertising.compose.Ad(displayableAd = ad) }
        idle()
        assertEquals(0, oldParent.childCount)
        assertTrue(adView.isAttachedToWindow)
    }

    @Test
    fun `an ad load metric is posted to clientmetrics`() {
        val server = StandInServer.start()
        try {
            val moshi = Moshi.Builder().add(ReportClientMetricsRequestDTOAdapter()).build()
            val api = Retrofit.Builder().baseUrl("${server.apiUrl}/v10/")
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create<ClientMetricsApi>()
            val result = runBlocking {
                ReportClientMetricNetworkRequest(api, AndroidConnectionChecker(app), moshi).execute(
                    ReportClientMetricParams("ad_load", mapOf("ad_type" to "banner", "result" to "no_fill", "duration_ms" to 12)),
                )
            }
            assertTrue(result.isSuccess)
            assertEquals(listOf(mapOf("ad_load" to mapOf("ad_type" to "banner", "result" to "no_fill", "duration_ms" to 12.0))), SdkRoutes.metrics)
        } finally {
            server.stop()
        }
    }
}
