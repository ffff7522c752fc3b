/*
 * Turns a deep-link URL string into a NavigationEvent. eventFromPath parses the string,
 * runPathAgainstKnownPatterns tries each regex from DeepLinkPathPatterns.ALL_PATTERNS against the
 * URI path, and handlePattern dispatches on the exact text of the first pattern that finds a
 * match. Each handler then reads regex groups or query parameters to build the event. If parsing
 * fails, nothing matches, a handler throws or a needed id is empty, the result is OpenInBrowser
 * with the full URL and HomeScreen as fallback. Tracking data from the query string is set on
 * whatever event comes back.
 */
package ch.tutti.splash.navigation

import ch.tutti.catalog.event.RenewAdWithDeepLink
import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.marketing.extractTrackingData
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.core.extensions.queryParameters
import ch.tutti.splash.R
import java.net.URI
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Holds no state, so one instance can serve any number of calls.
 */
class NavigationEventFactory {

    fun eventFromPath(path: String): NavigationEvent {
        // URI.create throws on a malformed string, which then opens the link in the browser.
        val uri = try {
            URI.create(path)
        } catch (e: IllegalArgumentException) {
            return NavigationEvent.OpenInBrowser(
                url = path,
                fallbackTarget = NavigationEvent.HomeScreen,
            )
        }
        // Run against all known paths and take the first match
        val event = runPathAgainstKnownPatterns(uri, path)
        // Attach tracking data taken from the query parameters
        event.tracking = uri.queryParameters.mapValues { it.value.filterNotNull() }.extractTrackingData()
        return event
    }

    private fun runPathAgainstKnownPatterns(
        uri: URI,
        fullUrl: String,
    ): NavigationEvent {

        DeepLinkPathPatterns.ALL_PATTERNS.forEach { pattern ->
            val pttrn = Pattern.compile(pattern)
            // Only the path part is matched, so the query and fragment never affect which pattern
            // wins; characters at or below space are trimmed from both ends first.
            val matcher = pttrn.matcher(uri.path.trim { it <= ' ' })
            // find() looks for the pattern anywhere in the path, so only patterns starting with ^
            // are tied to the start; /go/savedsearches would also match /x/go/savedsearches.
            if (matcher.find()) {
                return try {
                    handlePattern(pattern, matcher, fullUrl, uri.queryParameters.mapValues { it.value.filterNotNull() })
                } catch (e: Exception) {
                    NavigationEvent.OpenInBrowser(
                        url = fullUrl,
                        fallbackTarget = NavigationEvent.HomeScreen,
                    )
                }
            }
        }

        // Reached only when no pattern found a match in the path.
        return NavigationEvent.OpenInBrowser(
            url = fullUrl,
            fallbackTarget = NavigationEvent.HomeScreen,
        )
    }

    private fun handlePattern(
        pattern: String,
        matcher: Matcher,
        fullUrl: String,
        params: Map<String, List<String>>?,
    ): NavigationEvent {
        // Dispatch compares the pattern text for equality, so a pattern in ALL_PATTERNS whose text
        // is not listed here falls through to the else branch and opens in the browser.
        return when (pattern) {
            "^/go/login" -> {
                handleLoginRegistrationPattern(fullUrl)
            }
            "^/go/reg" -> {
                handleRegistrationPattern(fullUrl)
            }
            "^/go/register" -> {
                handleRegistrationPattern(fullUrl)
            }
            "^/go/forgotPassword" -> {
                handleForgotPasswordPattern(fullUrl)
            }
            "^/go/vi/(\\w+)", "^/go/pdp/(\\w+)", ".*([_]|vi/)([0-9]*).htm\$" -> {
                handleViPattern(pattern, matcher, fullUrl)
            }
            "^/go/hp" -> {
                handleHomePagePattern()
            }
            "^/go/srp(/(\\w+))?", "^/go/li(/(\\w+))?" -> {
                handleLiPattern(matcher)
            }
            "^/go/myads(/[^/]*)?", "^/(de|fr|it)/myads(/[^/]*)?" -> {
                handleMyAds(fullUrl)
            }
            "^/(de|fr|it)/favorites" -> {
                handleFavorites(fullUrl)
            }
            "/go/savedsearches" -> {
                handleSavedSearchPattern(fullUrl)
            }
            "^/go/prolong/([0-9]+)/?(\\w*)" -> {
                handleProlongLink(matcher, fullUrl)
            }
            "^/go/msg(?:\\/([\\w\\-_]+))?" -> {
                handleConversations(matcher)
            }
            "^/(?:de|fr|it)/vi/(?:[\\w\\-]+/)*(\\d+)$" -> {
                handlePdpSingle(matcher, fullUrl)
            }
            "^/go/myad/(\\w+)/?(\\w*)" -> {
                handleMyAdPattern(matcher, fullUrl)
            }
            "^/my/myads/single?(\\w*)" -> {
                // Here the id comes from the id query parameter, not from the path, so
                // /my/myads/single?id=42 yields EditAd("42").
                handleEditAdPattern(params, fullUrl, "id")
            }
            "^/my/ai/start" -> {
                // Same handler as above, but the ad id is read from the load query parameter.
                handleEditAdPattern(params, fullUrl, "load")
            }
            "^/go/ai",
            "^/(?:de|fr|it)/ai/start",
            -> {
                handleAiPattern(fullUrl)
            }
            "^/go/promote/(\\w+)/?(\\w*)",
            "^/go/vf/(\\w+)",
            "^/go/promote/(\\w+)",
            -> {
                handlePromotePattern(matcher, fullUrl)
            }
            "^/my/promote/myads/([0-9]*)",
            "^/(?:de|fr|it)/promote/myads/([0-9]*)",
            -> {
                handlePromoteMyAdPattern(matcher, fullUrl)
            }
            "^/go/dfp/adpreview/(.+)" -> {
                handleDfpPreview(matcher)
            }
            else -> {
                NavigationEvent.OpenInBrowser(
                    url = fullUrl,
                    fallbackTarget = NavigationEvent.HomeScreen,
                )
            }
        }
    }

    // region handlers
    private fun handleViPattern(pattern: String, matcher: Matcher, fullUrl: String): NavigationEvent {
        // The /go forms capture the id in group 1, while the .htm form captures the separator in
        // group 1 and the digits in group 2, so /item_123.htm gives 123.
        val id = when (pattern) {
            "^/go/vi/(\\w+)", "^/go/pdp/(\\w+)" -> matcher.group(1)
            else -> matcher.group(2)
        }
        // [0-9]* can match nothing, so /item_.htm yields an empty id and opens in the browser.
        if (id.isNullOrEmpty()) {
            return NavigationEvent.OpenInBrowser(
                url = fullUrl,
                fallbackTarget = NavigationEvent.HomeScreen,
            )
        }
        return NavigationEvent.PdpScreen(listingId = id, shouldStartPromoting = false)
    }

    private fun handleAiPattern(fullUrl: String): NavigationEvent.AiScreen {
        return NavigationEvent.AiScreen
    }

    private fun handleLiPattern(matcher: Matcher): NavigationEvent.LiScreen {
        // /go/srp/abc gives SearchToken("abc"), while /go/srp alone leaves group 2 null, so the
        // event has no token.
        return NavigationEvent.LiScreen(
            searchToken = matcher.group(2)?.let { SearchToken(it) },
        )
    }

    private fun handleHomePagePattern(): NavigationEvent {
        return NavigationEvent.HomeScreen
    }

    private fun handleLoginRegistrationPattern(fullUrl: String): NavigationEvent.LoginRegistration {
        return NavigationEvent.LoginRegistration
    }

    private fun handleRegistrationPattern(fullUrl: String): NavigationEvent.Registration {
        return NavigationEvent.Registration
    }

    private fun handleForgotPasswordPattern(fullUrl: String): NavigationEvent.ForgotPassword {
        return NavigationEvent.ForgotPassword
    }

    private fun handleMyAdPattern(
        matcher: Matcher,
        url: String,
    ): NavigationEvent = matcher.firstGroupIfNotEmpty(url) { adId ->
        NavigationEvent.PdpScreen(
            listingId = adId,
            shouldStartPromoting = false,
        )
    }

    private fun handlePromotePattern(
        matcher: Matcher,
        url: String,
    ): NavigationEvent = matcher.firstGroupIfNotEmpty(url) { adId ->
        NavigationEvent.PdpScreen(
            listingId = adId,
            shouldStartPromoting = true,
        )
    }

    private fun handleEditAdPattern(
        params: Map<String, List<String>>?,
        fullUrl: String,
        key: String,
    ): NavigationEvent {
        // A null params map, a missing key or an empty value list all give null here, and only the
        // first value of a repeated parameter is used.
        val id = params?.get(key)?.takeIf { it.isNotEmpty() }?.first()
        if (id == null || id.isEmpty()) {
            return NavigationEvent.OpenInBrowser(
                url = fullUrl,
                fallbackTarget = NavigationEvent.HomeScreen,
            )
        }
        return NavigationEvent.EditAd(adId = id)
    }

    private fun handlePromoteMyAdPattern(
        matcher: Matcher,
        url: String,
    ): NavigationEvent = matcher.firstGroupIfNotEmpty(url) { adId ->
        NavigationEvent.PromoteMyAd(adId = adId)
    }

    private fun handleDfpPreview(matcher: Matcher): NavigationEvent {
        // Group 1 of (.+) holds everything after adpreview/, at least one character, and
        // HomeScreen is passed as the target.
        return NavigationEvent.DfpPreview(
            value = matcher.group(1),
            target = NavigationEvent.HomeScreen,
        )
    }

    private fun handleSavedSearchPattern(fullUrl: String): NavigationEvent.SavedSearchScreen {
        return NavigationEvent.SavedSearchScreen
    }

    private fun handleMyAds(fullUrl: String): NavigationEvent.MyAdsScreen {
        // The filter comes from the whole URL through ListingsFilterType.fromUrl, not from the
        // matched groups.
        val type = ListingsFilterType.fromUrl(url = fullUrl)
        return NavigationEvent.MyAdsScreen(filter = type)
    }
    private fun handleFavorites(fullUrl: String): NavigationEvent.FavoritesScreen {
        return NavigationEvent.FavoritesScreen
    }

    private fun handlePdpSingle(matcher: Matcher, fullUrl: String): NavigationEvent {
        // The pattern ends in $, so the id is the final all-digit path segment:
        // /de/vi/bikes/city/456 gives 456.
        val adId = matcher.group(1).orEmpty()
        if (adId.isEmpty()) {
            return NavigationEvent.OpenInBrowser(
                url = fullUrl,
                fallbackTarget = NavigationEvent.HomeScreen,
            )
        }
        return NavigationEvent.PdpScreen(listingId = adId, shouldStartPromoting = false)
    }

    private fun handleProlongLink(matcher: Matcher, fullUrl: String): NavigationEvent {
        val adId = matcher.group(1).orEmpty()
        // A non-empty id, as in /go/prolong/123, opens My Ads for item 123 with the renew menu
        // option and a RenewAdWithDeepLink action; an empty id gives action 0 and no deep link.
        val menuOptionId = if (adId.isNotEmpty()) R.id.ad_option_renew else 0
        val deepLink = if (adId.isNotEmpty()) RenewAdWithDeepLink(id = ItemId(adId)) else null
        return NavigationEvent.MyAdsScreen(
            itemId = adId,
            action = menuOptionId,
            deepLinkAction = deepLink,
        )
    }
    private fun handleConversations(matcher: Matcher): NavigationEvent {
        // /go/msg/abc-1 opens that conversation, while /go/msg with no id leaves the group null,
        // which orEmpty turns into the conversation list screen.
        return matcher.group(1).orEmpty().let { conversationId ->
            if (conversationId.isNotEmpty()) {
                NavigationEvent.ConversationDetailsScreen(conversationId = conversationId)
            } else {
                NavigationEvent.ConversationsScreen
            }
        }
    }

    /**
     * Shared by the my-ad, promote and promote-my-ad handlers: a non-empty group 1 is passed to
     * block, and anything else falls back to opening the URL in the browser.
     */
    private fun <T : NavigationEvent> Matcher.firstGroupIfNotEmpty(
        url: String,
        block: (String) -> T
    ): NavigationEvent {
        val group = this.group(1)
        return if (!group.isNullOrEmpty()) {
            block(group)
        } else {
            NavigationEvent.OpenInBrowser(
                url = url,
                fallbackTarget = NavigationEvent.HomeScreen,
            )
        }
    }
}
