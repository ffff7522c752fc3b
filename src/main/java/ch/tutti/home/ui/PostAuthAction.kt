package ch.tutti.home.ui

import android.os.Parcelable
import ch.tutti.common_domain.entities.listing.CatalogItem
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** Action to resume after sign-in; travels in the auth result under "post-login-event" (home, srp). */
sealed class PostAuthAction : Parcelable {
    @Parcelize
    data class FavoriteAction(val listing: @RawValue CatalogItem) : PostAuthAction()

    @Parcelize
    data object CreateSavedSearchAction : PostAuthAction()
}
