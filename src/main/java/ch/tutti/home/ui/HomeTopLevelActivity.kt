package ch.tutti.home.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ch.tutti.home.R
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity

/** Top-level home screen (the launcher's target), hosting [HomeFragment]. */
class HomeTopLevelActivity : TopLevelActivity() {

    override val currentScreen: Screen = Screen.Home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_top_level, R.id.bottom_navigation)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, HomeFragment())
                .commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, HomeTopLevelActivity::class.java)
    }
}
