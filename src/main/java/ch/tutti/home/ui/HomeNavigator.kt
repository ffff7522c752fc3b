package ch.tutti.home.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.search.suggestions.ui.SearchSuggestionsActivity

interface HomeNavigator {
    fun navigateToSearchSuggestions()
    fun navigateToAuthentication(postAuthAction: PostAuthAction)
    fun navigateToDetails(listingId: ItemId)
}

class ActivityHomeNavigator(
    private val activity: Activity,
    private val searchSuggestionsLauncher: ActivityResultLauncher<Intent>,
    private val authLauncher: ActivityResultLauncher<Intent>,
) : HomeNavigator {
    override fun navigateToSearchSuggestions() {
        searchSuggestionsLauncher.launch(Intent(activity, SearchSuggestionsActivity::class.java))
    }

    override fun navigateToAuthentication(postAuthAction: PostAuthAction) {
        authLauncher.launch(
            AuthenticationActivity.createLoginIntent(activity, null, bundleOf("post-login-event" to postAuthAction), false)
        )
    }

    override fun navigateToDetails(listingId: ItemId) {
        activity.startActivity(DetailsActivity.getIntent(activity, listingId.value))
    }
}
