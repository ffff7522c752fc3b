/*
 * Declares the screen's navigation targets. Three take an ActivityResultLauncher so a result can
 * return to the caller; openListings needs only a Context.
 */
package ch.tutti.public_profile.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.common_domain.entities.PostAuthAction
import ch.tutti.common_domain.entities.listing.CatalogItem

interface PublicProfileNavigator {
    /**
     * The item is nullable, so login can be opened with or without a listing attached.
     */
    fun openLogin(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        postLoginEvent: PostAuthAction,
        item: CatalogItem.ListingItem?,
    )

    fun openEditProfile(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
    )

    fun openPdp(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        itemId: String,
    )

    fun openListings(context: Context)
}
