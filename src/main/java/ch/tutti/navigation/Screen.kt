package ch.tutti.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ch.tutti.R

/**
 * The top-level screens. Each names the activity that shows it (the same classes the launcher's
 * LaunchIntentFactory opens), so the bottom bar can start it by class name.
 */
sealed class Screen(
    val activityClassName: String,
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
) {
    data object Home : Screen(
        "ch.tutti.home.ui.HomeTopLevelActivity",
        R.string.top_level_home,
        android.R.drawable.ic_menu_view,
    )

    data object Catalog : Screen(
        "ch.tutti.catalog.listings.ListingsActivity",
        R.string.top_level_catalog,
        android.R.drawable.ic_menu_search,
    )

    /** Not on the bar: reached from the account tab and links. */
    data object FavoriteItems : Screen(
        "ch.tutti.favorites.ui.FavoritesActivity",
        R.string.top_level_favorites,
        android.R.drawable.btn_star,
    )

    /** Not on the bar: reached from the account tab and links. */
    data object SavedSearch : Screen(
        "ch.tutti.li.savedsearch.SavedSearchesActivity",
        R.string.top_level_saved_searches,
        android.R.drawable.ic_menu_save,
    )

    data object Messages : Screen(
        "ch.tutti.messaging.ui.MessagingTopLevelActivity",
        R.string.top_level_messages,
        android.R.drawable.ic_dialog_email,
    )

    data object Account : Screen(
        "ch.tutti.profile.ProfileTopLevelActivity",
        R.string.top_level_account,
        android.R.drawable.ic_menu_myplaces,
    )

    /** The insert tab. */
    data object AdInsertion : Screen(
        "ch.tutti.ad_insertion.AdInsertionTopLevelActivity",
        R.string.top_level_ad_insertion,
        android.R.drawable.ic_menu_add,
    )

    companion object {
        /** The bottom bar's entries, in order (a BottomNavigationView holds at most five; the favourites and saved searches are reached from the account tab). */
        val bottomBar: List<Screen> get() = listOf(Home, AdInsertion, Messages, Account)
    }
}
