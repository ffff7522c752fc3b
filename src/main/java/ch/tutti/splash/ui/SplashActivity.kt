/*
 * Entry activity that shows the system splash screen, applies the stored app language and hosts a
 * SplashFragment built from the launching intent. The splash stays visible while the view model
 * state reports no error, and the fragment is added only on a fresh start.
 */
package ch.tutti.splash.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.marketing.domain.PauseMarketingInAppMessages
import ch.tutti.splash.R
import ch.tutti.ui.extensions.updateLocale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashActivityViewModel by viewModel()
    private val languageManager: LanguageManager by inject()
    private val splashLaunchTypeExtractor: SplashLaunchTypeExtractor by inject()

    private val pauseMarketingInAppMessages: PauseMarketingInAppMessages by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate and setContentView, as the androidx splashscreen library
        // expects.
        installSplash()
        pauseMarketingInAppMessages(lifecycle)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment,
                    SplashFragment.newInstance(
                        launchType = splashLaunchTypeExtractor.fromIntent(intent),
                        data = intent.data
                    )
                ).commit()
        }
    }

    /**
     * Runs before onCreate, so the locale from LanguageManager is applied before any resource is
     * loaded.
     */
    override fun attachBaseContext(newBaseContext: Context) {
        val languageCode = languageManager.locale
        super.attachBaseContext(newBaseContext.updateLocale(locale = languageCode))
    }

    private fun installSplash() {
        val splashScreen = installSplashScreen()

        // The splash stays on screen until the view model state reports an error.
        splashScreen.setKeepOnScreenCondition { !viewModel.currentState.hasError }
    }
}
