/*
 * Hosts the account screen as a top-level destination, inflating the profile layout together with
 * its bottom navigation view.
 */
package ch.tutti.profile

import android.os.Bundle

import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.profile.ui.ProfileFragment

internal class ProfileTopLevelActivity : TopLevelActivity() {

  override val currentScreen: Screen.Account = Screen.Account

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_profile, R.id.bottom_navigation)
    // ProfileFragment is added only on first creation; after recreation the fragment manager
    // restores the existing one.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
        .add(R.id.content, ProfileFragment.newInstance())
        .commit()
    }
  }
}
