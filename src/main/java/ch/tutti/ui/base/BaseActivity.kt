package ch.tutti.ui.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.common_domain.entities.RepositoryState
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.ui.base.BaseActivityViewModel.BaseActivityScreenEffect.OnRepositoryStateUpdated
import ch.tutti.ui.base.BaseActivityViewModel.BaseActivityState.ForceUpdateState
import ch.tutti.ui.extensions.updateLocale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Base of the app's screens: resources in the user's language, and a switch to the maintenance or
 * force-update screen when either comes up while the screen is open.
 */
open class BaseActivity : AppCompatActivity() {

    private val languageManager: LanguageManager by inject()
    private val baseActivityViewModel: BaseActivityViewModel by viewModel()
    private val baseActivityNavigator: BaseActivityNavigator by inject { parametersOf(this) }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.updateLocale(locale = languageManager.locale))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseActivityViewModel.viewState.observe(this) { state ->
            if (state is ForceUpdateState) baseActivityNavigator.openForceUpdate(state.forceUpdateConfig)
        }
        baseActivityViewModel.viewEffects.observe(this) { effect ->
            val repositoryState = (effect as? OnRepositoryStateUpdated)?.repositoryState
            if (repositoryState is RepositoryState.Maintenance) {
                baseActivityNavigator.openMaintenance(repositoryState.url)
            }
        }
        baseActivityViewModel.onScreenOpened()
    }
}
