package ch.tutti

import android.app.Application
import ch.tutti.profile.profileNavigatorModule
import ch.tutti.region_manager.regionManagerModule
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * The app's root modules, one a line: each part adds its own here once its files compile.
 */
private val appModules: List<Module>
    get() = listOf(
        regionManagerModule,
        profileNavigatorModule,
    )

class TuttiApplication : Application() {

    /** Lives as long as the process: the scope of the SDK and tracking set-up work. */
    private val appScope = MainScope()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // No-op in a real process; a host that creates an Application per test in one process
        // (Robolectric) gets each instance's graph in place of the previous one's.
        stopKoin()
        startKoin {
            androidContext(this@TuttiApplication)
            modules(appModules)
        }
        startUp()
    }

    /**
     * Start-up work that nothing else starts, one a line.
     */
    private fun startUp() {
    }

    companion object {
        private lateinit var instance: TuttiApplication

        @JvmStatic
        fun me(): TuttiApplication = instance
    }
}
