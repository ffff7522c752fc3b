/*
 * Maps each public-profile navigation request to an Android screen launch. Edit profile, item
 * details and login are sent through the caller's ActivityResultLauncher, so the caller gets their
 * result back. Listings are opened with a plain startActivity. Login also passes along the action
 * to run after authentication and, if given, the item.
 */
package ch.tutti.public_profile

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.common_domain.entities.PostAuthAction
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.edit_profile.EditProfileActivity
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.public_profile.ui.PublicProfileNavigator
import ch.tutti.srp.ui.SearchResultActivity

class ActivityPublicProfileNavigator : PublicProfileNavigator {

    override fun openEditProfile(context: Context, launcher:  ActivityResultLauncher<Intent>) {
        launcher.launch(EditProfileActivity.getIntent(context))
    }

    /**
     * Opened with startActivity rather than a launcher, so no result comes back to the caller.
     */
    override fun openListings(context: Context) {
        context.startActivity(
            Intent(context, SearchResultActivity::class.java)
        )
    }

    override fun openPdp(context: Context, launcher: ActivityResultLauncher<Intent>, itemId: String) {
        launcher.launch(
            DetailsActivity.getIntent(context, itemId)
        )
    }

    override fun openLogin(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        postLoginEvent: PostAuthAction,
        item: CatalogItem.ListingItem?
    ) {
        // The "action" key is always set. The "item" key is added only when the item is non-null,
        // so a null item leaves that key absent instead of storing null.
        val errorBundle = bundleOf().apply {
            putSerializable("action", postLoginEvent)
            item?.let { putSerializable("item", it) }
        }
        launcher.launch(
            AuthenticationActivity.createLoginIntent(
                context,
                null,
                errorBundle
            )
        )
    }
}
