package ch.tutti.profile.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Opens the screens reached from the account tab.
 */
interface ProfileNavigator {
    /** Extra of Edit profile's result that carries the confirmation message. */
    val editProfileMessageKey: String

    fun openLogin(context: Context, launcher: ActivityResultLauncher<Intent>)
    fun openRegister(context: Context, launcher: ActivityResultLauncher<Intent>)
    fun openSubscriptions(context: Context, launcher: ActivityResultLauncher<Intent>)
    fun openDevTools(fragment: Fragment)
    fun openMyAds(context: Context, launcher: ActivityResultLauncher<Intent>)
    fun openEditProfile(context: Context, launcher: ActivityResultLauncher<Intent>)
    fun openFavorites(context: Context, launcher: ActivityResultLauncher<Intent>)
    fun openBlockedUsers(context: Context, launcher: ActivityResultLauncher<Intent>)
    fun openSavedSearches(activity: FragmentActivity)
}
