package ch.tutti.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.deeplink.domain.DeepLinkAction
import ch.tutti.splash.LaunchIntentFactory
import ch.tutti.splash.ui.SplashActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry for links and notification taps: goes through the splash when the app isn't running yet
 * (or must be set up first), else straight to the link's screens.
 */
class DeepLinkActivity : AppCompatActivity() {

    private val viewModel: DeepLinkActivityViewModel by viewModel { parametersOf(intent) }

    private val launchIntentFactory: LaunchIntentFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.deepLinkAction.observe(this) { action ->
            when (action) {
                DeepLinkAction.SPLASH -> {
                    startActivity(Intent(intent).setClass(this, SplashActivity::class.java))
                    finish()
                }
                DeepLinkAction.DIRECT -> viewModel.processDeepLink()
                null -> Unit
            }
        }
        viewModel.navigationEvent.observe(this) { event ->
            startActivities(launchIntentFactory.intentsForEvent(event, this, isDirect = true))
            finish()
        }

        if (savedInstanceState == null) {
            viewModel.computeDeepLinkAction(isFirstScreen = isTaskRoot)
        }
    }
}
