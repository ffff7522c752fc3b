package ch.tutti.profile

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.edit_profile.EditProfileActivity
import ch.tutti.favorites.ui.FavoritesActivity
import ch.tutti.li.savedsearch.SavedSearchesActivity
import ch.tutti.my_listings.ui.MyListingsActivity
import ch.tutti.profile.ui.BlockedUsersActivity
import ch.tutti.profile.ui.ProfileFragment
import ch.tutti.profile.ui.ProfileNavigator
import ch.tutti.subscriptions.ui.SubscriptionsActivity

/**
 * Starts the account tab's targets through the caller's launchers, so their results come back to
 * the profile screen.
 */
class ActivityProfileNavigator : ProfileNavigator {

    override val editProfileMessageKey: String = EditProfileActivity.EXTRA_MESSAGE

    override fun openLogin(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(AuthenticationActivity.createLoginIntent(context, null))
    }

    override fun openRegister(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(AuthenticationActivity.createRegisterIntent(context))
    }

    override fun openSubscriptions(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(SubscriptionsActivity.getIntent(context))
    }

    override fun openDevTools(fragment: Fragment) {
        (fragment as? ProfileFragment)?.launchDevTools()
    }

    override fun openMyAds(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(MyListingsActivity.createIntent(context))
    }

    override fun openEditProfile(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(EditProfileActivity.getIntent(context))
    }

    override fun openFavorites(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(context, FavoritesActivity::class.java))
    }

    override fun openBlockedUsers(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(BlockedUsersActivity.getIntent(context))
    }

    override fun openSavedSearches(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, SavedSearchesActivity::class.java))
    }
}
