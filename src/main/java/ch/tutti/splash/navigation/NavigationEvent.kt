/*
 * Defines the closed set of destinations the splash navigation can emit, each case carrying the
 * arguments its screen needs. Two cases nest another event, so one event can carry a second one.
 * The tracking field sits on the base class, outside every data class constructor, so the
 * generated equals, hashCode and toString ignore it.
 */
package ch.tutti.splash.navigation

import ch.tutti.catalog.event.ItemDeepLinkAction
import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common_domain.entities.marketing.TrackingData
import ch.tutti.common_domain.entities.search.SearchToken

sealed class NavigationEvent {
    /**
     * A copy() of a data case runs its constructor again, so the copy starts with tracking set to
     * null.
     */
    var tracking: TrackingData? = null

    data object Registration : NavigationEvent()
    data object LoginRegistration : NavigationEvent()
    data object ForgotPassword : NavigationEvent()
    data class PdpScreen(
        val listingId: String,
        val shouldStartPromoting: Boolean,
    ) : NavigationEvent()

    data object SavedSearchScreen : NavigationEvent()

    data object HomeScreen : NavigationEvent()
    data object ConversationsScreen : NavigationEvent()

    data object AiScreen : NavigationEvent()

    data class StartWithImage(val path: String) : NavigationEvent()
    /**
     * A plain class rather than a data class, because generated equality on an Array property
     * would compare references instead of contents.
     */
    class StartWithImages(val paths: Array<String>) : NavigationEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as StartWithImages

            // Two instances whose separate arrays both hold ["a", "b"] compare equal here.
            if (!paths.contentEquals(other.paths)) return false

            return true
        }

        override fun hashCode(): Int {
            // Content-based hashing matches the content-based equals above.
            return paths.contentHashCode()
        }

        override fun toString(): String {
            return "StartWithImages(paths=${paths.contentToString()})"
        }

    }

    data object FavoritesScreen : NavigationEvent()

    data class EditAd(val adId: String) : NavigationEvent()
    data class PromoteMyAd(val adId: String) : NavigationEvent()

    data class LiScreen(val searchToken: SearchToken?) : NavigationEvent()

    /**
     * Nesting lets events wrap each other to any depth, and equality recurses into the target.
     */
    data class DfpPreview(
        val value: String,
        val target: NavigationEvent,
    ) : NavigationEvent()

    data class OpenInBrowser(
        val url: String,
        val fallbackTarget: NavigationEvent,
    ) : NavigationEvent()

    data class MaintenanceScreen(val url: String?) : NavigationEvent()

    data class ForceUpdateScreen(
        val title: String?,
        val description: String?,
        val actionButtonText: String?,
        val actionButtonUri: String?,
    ) : NavigationEvent()

    data class ConversationDetailsScreen(val conversationId: String) : NavigationEvent()

    /**
     * Every parameter has a default, so MyAdsScreen() uses the ALL filter and no deep-link action.
     */
    data class MyAdsScreen(
        val filter: ListingsFilterType = ListingsFilterType.ALL,
        @Deprecated("Use [DeepLinkAction]")
        val itemId: String = "",
        @Deprecated("Use [DeepLinkAction]")
        val action: Int = 0,
        val deepLinkAction: ItemDeepLinkAction? = null,
    ) : NavigationEvent()
}
