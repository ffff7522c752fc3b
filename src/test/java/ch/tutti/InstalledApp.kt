package ch.tutti

import android.Manifest
import android.app.Application
import android.content.Context
import com.segment.analytics.Analytics
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication

/**
 * The host's part of installing the app and starting its process, before the Application is created:
 * - Android grants an app the normal permissions its manifest asks for (INTERNET among them) as it is installed;
 *   Robolectric grants none until a test does, and the Segment client the Application sets up refuses to start
 *   without INTERNET.
 * - A device creates one Application a process, and the Segment client it sets up is one a process
 *   (Analytics.setSingletonInstance; a second client for the same write key is refused). Robolectric creates an
 *   Application for each test in one process, so the previous test's client is shut down first; what it still has
 *   queued for the main thread (Segment's one handler there) runs in a later test, where it finds no destinations.
 * Registered for the app's tests and the start command in src/test/resources/ch/tutti/robolectric.properties.
 */
@Implements(Application::class)
class InstalledApp : ShadowApplication() {

    override fun callAttach(context: Context) {
        super.callAttach(context)
        grantPermissions(Manifest.permission.INTERNET)
        val singleton = field("singleton")
        val previous = singleton.get(null) as Analytics? ?: return
        singleton.set(null, null)
        previous.shutdown()
        field("integrations").set(previous, emptyMap<String, Any>())
    }

    private fun field(name: String) = Analytics::class.java.getDeclaredField(name).apply { isAccessible = true }
}
