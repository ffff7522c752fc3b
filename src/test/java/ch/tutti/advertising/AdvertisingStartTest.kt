@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ch.tutti.advertising

import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.TuttiApplication
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.module.LifecycleHelper
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The ad SDKs as the Application starts them, and the activity lifecycle it forwards to AATKit. */
@RunWith(RobolectricTestRunner::class)
class AdvertisingStartTest {

    companion object {
        /** The app starts against the stand-in server (AATKit loads its rules from it). */
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `the app's start sets up AATKit and hands it each resumed activity`() {
        ApplicationProvider.getApplicationContext<TuttiApplication>()
        assertTrue(AATKit.isInitialized())
        assertTrue(AATKit.isNetworkEnabled(AdNetwork.APPNEXUS))

        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        assertSame(controller.get(), LifecycleHelper.currentActivity)
        controller.pause()
        assertNull(LifecycleHelper.currentActivity)
    }
}
