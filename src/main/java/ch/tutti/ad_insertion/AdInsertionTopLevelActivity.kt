package ch.tutti.ad_insertion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.ui.components.require_login.RequireLoginFragment
import ch.tutti.ui.viewmodel.collectState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The "insert" tab: a signed-in user gets the ad-insertion form (with the images shared to the
 * app, if any), a guest the login-required screen.
 */
class AdInsertionTopLevelActivity : TopLevelActivity() {

    override val currentScreen: Screen = Screen.AdInsertion

    private val viewModel: AdInsertionTopLevelActivityViewModel by viewModel()

    private var shownState: AdInsertionTopLevelScreenState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            shownState = when (supportFragmentManager.findFragmentById(R.id.nav_host_fragment)) {
                null -> null
                is RequireLoginFragment -> AdInsertionTopLevelScreenState.LoginRequired
                else -> AdInsertionTopLevelScreenState.LoggedIn
            }
        }
        setContentView(R.layout.activity_ad_insertion_top_level, R.id.bottom_navigation)
        viewModel.viewState.collectState(this) { state ->
            if (state == shownState) return@collectState
            when (state) {
                AdInsertionTopLevelScreenState.LoggedIn -> {
                    val navHost = AdInsertionActivity.createNavHost(null, intent.getStringArrayExtra(EXTRA_IMAGES))
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.nav_host_fragment, navHost)
                        .setPrimaryNavigationFragment(navHost)
                        .commit()
                }

                AdInsertionTopLevelScreenState.LoginRequired -> supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.nav_host_fragment,
                        RequireLoginFragment.newInstance(
                            toolbarTitle = getString(R.string.ad_insertion_title),
                            title = getString(R.string.ad_insertion_login_required),
                            imageRes = R.drawable.ic_login_required,
                        ),
                    )
                    .commit()

                AdInsertionTopLevelScreenState.Unknown -> Unit
            }
            shownState = state
        }
    }

    companion object {
        private const val EXTRA_IMAGES = "images"

        fun createIntent(context: Context, imagesPaths: Array<String>? = null): Intent =
            Intent(context, AdInsertionTopLevelActivity::class.java).putExtra(EXTRA_IMAGES, imagesPaths)
    }
}
