package ch.tutti

import android.app.Application
import ch.tutti.forceupdate.forceUpdateModule
import ch.tutti.li.profile.api.ProfileAdsApi
import ch.tutti.li.profile.repository.ProfileAdsRepository
import ch.tutti.li.profile.repository.ProfileAdsRepositoryProvider
import ch.tutti.maintenace.di.maintenanceModeModule
import ch.tutti.navigation.navigationModule
import ch.tutti.splash.splashModule
import ch.tutti.splash.splashNavigatorModule
import kotlinx.coroutines.MainScope
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * The app's root modules, one a line: each part adds its own here once its files compile.
 */
private val appModules: List<Module>
    get() = listOf(
        splashModule,
        splashNavigatorModule,
        navigationModule,
        forceUpdateModule,
        maintenanceModeModule,
    )

class TuttiApplication : Application() {

    /** Lives as long as the process: the scope of the SDK and tracking set-up work. */
    private val appScope = MainScope()

    private val profileAdsRepositories = mutableMapOf<String, ProfileAdsRepository>()

    override fun onCreate() {
        super.onCreate()
        instance = this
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

    /** One repository a profile, so a profile's listing pages survive leaving its screen. */
    fun getProfileAdsRepository(profileId: String): ProfileAdsRepository =
        profileAdsRepositories.getOrPut(profileId) {
            ProfileAdsRepositoryProvider(api = get<ProfileAdsApi>(), profileId = profileId)
        }

    companion object {
        private lateinit var instance: TuttiApplication

        @JvmStatic
        fun me(): TuttiApplication = instance
    }
}
