/*
 * Turns a NavigationEvent into the ordered array of Activity intents to launch for it.
 * intentsForEvent sends each event type to a private builder, then copies the event's tracking
 * bundle onto every intent that builder returned. Most builders put the home intent first and the
 * target screen last. Targets that need an account pass through enforceLoginToStart, which reads
 * the current session at build time and swaps the target for a login intent carrying it. Browser
 * and DFP preview events recurse back into intentsForEvent, while maintenance and force-update
 * screens replace the task with a single activity.
 */
package ch.tutti.splash

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
import android.net.Uri
import androidx.core.os.bundleOf
import ch.tutti.TuttiApplication
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.ad_insertion.AdInsertionTopLevelActivity
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.core.utils.IntentUtils
import ch.tutti.favorites.ui.FavoritesActivity
import ch.tutti.forceupdate.ForceUpdateActivity
import ch.tutti.home.ui.HomeTopLevelActivity
import ch.tutti.li.savedsearch.SavedSearchesActivity
import ch.tutti.maintenace.MaintenanceModeActivity
import ch.tutti.messaging.ui.MessagingTopLevelActivity
import ch.tutti.messaging.ui.ConversationDetailsActivity
import ch.tutti.my_listings.ui.MyListingsActivity
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.promote.item.ItemProxyActivity
import ch.tutti.splash.navigation.NavigationEvent
import ch.tutti.srp.ui.SearchResultActivity
import kotlin.reflect.full.isSubclassOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LaunchIntentFactory : KoinComponent {

    /**
     * Koin resolves this lazily on first use. The session getter below re-reads it on every
     * access, so each login check sees the session as it is at the moment the intent is built.
     */
    private val sessionRepository: SessionRepository by inject()
    private val session get() = sessionRepository.session

    /**
     * Home intent placed under the target in most arrays. Whether the reorder flag is added is
     * decided by reflection on each call, not fixed at compile time.
     */
    private fun getHomeActivityIntent(context: Context) =
        Intent(context, HomeTopLevelActivity::class.java).apply {
            //this is precaution to not duplicate the stack if by an accident the HomeTopLevelActivity is set as TopLevelActivity
            if (HomeTopLevelActivity::class.isSubclassOf(TopLevelActivity::class)) {
                addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }

    /**
     * Passes the conversation's id under the extra key conversation_id. With isDirect true, only
     * the login-checked conversation intent is returned, because the caller already has home
     * beneath it. With false, home is placed before it so back navigation lands there. Only the
     * conversation intent gets the login check, never home.
     */
    private fun openConversationDetailsScreen(
        event: NavigationEvent.ConversationDetailsScreen,
        context: Context,
        isDirect: Boolean
    ): Array<Intent> {
        val conversationDetailsIntent =
            Intent(context, ConversationDetailsActivity::class.java).apply {
                //this is precaution to not duplicate the stack if by an accident the ConversationDetailsActivity is set as TopLevelActivity
                if (ConversationDetailsActivity::class.isSubclassOf(TopLevelActivity::class)) {
                    addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
                putExtra("conversation_id", event.conversationId)
            }
        return if (isDirect) {
            arrayOf(
                conversationDetailsIntent.enforceLoginToStart(session),
            )
        } else {
            arrayOf(
                getHomeActivityIntent(context),
                conversationDetailsIntent.enforceLoginToStart(session),
            )
        }
    }

    /**
     * Messaging list above home. Only the messaging intent is gated by login, so a signed-out user
     * gets home plus a login screen that carries messaging as its start target.
     */
    private fun openConversationsScreen(context: Context): Array<Intent> {
        val conversationsIntent = Intent(context, MessagingTopLevelActivity::class.java).apply {
            //this is precaution to not duplicate the stack if by an accident the MessagingTopLevelActivity is set as TopLevelActivity
            if (MessagingTopLevelActivity::class.isSubclassOf(TopLevelActivity::class)) {
                addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
        return arrayOf(
            getHomeActivityIntent(context),
            conversationsIntent.enforceLoginToStart(session),
        )
    }

    /**
     * Same home-plus-target shape as conversations, with favorites requiring an authenticated
     * session.
     */
    private fun openFavoritesScreen(context: Context): Array<Intent> {
        val homeIntent = getHomeActivityIntent(context)
        val favoriteIntent = Intent(context, FavoritesActivity::class.java).apply {
            //this is precaution to not duplicate the stack if by an accident the FavoritesActivity is set as TopLevelActivity
            if (FavoritesActivity::class.isSubclassOf(TopLevelActivity::class)) {
                addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }

        return arrayOf(
            homeIntent,
            favoriteIntent.enforceLoginToStart(session),
        )
    }

    /**
     * Returns the search result screen alone, with no home entry and no login check. Its
     * ListingsArgs is built from the event's search token only, with every other field left at its
     * default, and is passed under the search-params key.
     */
    private fun openLiScreen(event: NavigationEvent.LiScreen, context: Context): Array<Intent> {
        val liSearchIntent = Intent(context, SearchResultActivity::class.java).apply {
            if (SearchResultActivity::class.isSubclassOf(TopLevelActivity::class)) {
                addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
        liSearchIntent.putExtra(
            "search-params",
            ListingsArgs(searchToken = event.searchToken),
        )
        return arrayOf(liSearchIntent)
    }

    /**
     * Saved searches sit above home and need an authenticated session.
     */
    private fun openSavedSearch(context: Context): Array<Intent> {
        val homeIntent = getHomeActivityIntent(context)
        val savedSearchIntent = Intent(context, SavedSearchesActivity::class.java).apply {
            if (SavedSearchesActivity::class.isSubclassOf(TopLevelActivity::class)) {
                addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }

        return arrayOf(
            homeIntent,
            savedSearchIntent.enforceLoginToStart(session),
        )
    }

    /**
     * [isDirect] - this flag is used if event is evaluated without HomeScreen before, so to prevent back-stack duplication
     */
    fun intentsForEvent(
        event: NavigationEvent,
        context: Context,
        isDirect: Boolean = false,
    ): Array<Intent> {
        // The when is used as an expression without an else branch, so it compiles only while
        // every NavigationEvent subtype has a case, and a new subtype needs a branch here. Only
        // ConversationDetailsScreen receives isDirect.
        val intents = when (event) {
            is NavigationEvent.HomeScreen -> openHomeScreen(context)
            is NavigationEvent.OpenInBrowser -> openInBrowser(event, context)
            is NavigationEvent.StartWithImage -> uploadOneImage(event, context)
            is NavigationEvent.StartWithImages -> uploadImages(event, context)
            is NavigationEvent.AiScreen -> openAiScreen(context)
            is NavigationEvent.LiScreen -> openLiScreen(event, context)
            is NavigationEvent.LoginRegistration -> openLoginRegistration(context)
            is NavigationEvent.EditAd -> openEditAd(event, context)
            is NavigationEvent.PromoteMyAd -> openPromoteAd(event, context)
            is NavigationEvent.PdpScreen -> openPdpScreen(event, context)
            is NavigationEvent.DfpPreview -> enableDfpPreview(event, context)
            is NavigationEvent.SavedSearchScreen -> openSavedSearch(context)
            is NavigationEvent.MyAdsScreen -> openMyAdsScreen(event, context)
            is NavigationEvent.FavoritesScreen -> openFavoritesScreen(context)
            is NavigationEvent.ConversationsScreen -> openConversationsScreen(context)
            is NavigationEvent.ConversationDetailsScreen -> openConversationDetailsScreen(
                event,
                context,
                isDirect,
            )

            is NavigationEvent.Registration -> openRegistration(context)
            is NavigationEvent.ForgotPassword -> openForgotPassword(context)
            is NavigationEvent.MaintenanceScreen -> openMaintenanceScreen(event, context)
            is NavigationEvent.ForceUpdateScreen -> openForceUpdateScreen(event, context)
        }

        // When the event has tracking, the same bundle is copied onto each intent, including home
        // and login wrappers. For recursive events, the inner call has already added the target's
        // tracking. This event's bundle is put afterwards, so on any key both share, the outer
        // value wins.
        event.tracking?.let { tracking ->
            intents.forEach { intent ->
                intent.putExtras(tracking.bundle())
            }
        }

        return intents
    }

    /**
     * Uses the activity's own factory rather than getHomeActivityIntent, so the reflective
     * reorder-flag check is not applied to this intent.
     */
    private fun openHomeScreen(context: Context): Array<Intent> = arrayOf(
        HomeTopLevelActivity.createIntent(context),
    )

    private fun openInBrowser(
        event: NavigationEvent.OpenInBrowser,
        context: Context,
    ): Array<Intent> {
        // When the helper returns null, the fallback event goes through the full dispatch in
        // intentsForEvent, with isDirect left false.
        val browserIntent = IntentUtils.buildIntentToStartBrowsingInKnownBrowsers(
            context = context,
            uri = Uri.parse(event.url),
        )
        return if (browserIntent == null) {
            intentsForEvent(event.fallbackTarget, context)
        } else {
            arrayOf(browserIntent)
        }
    }

    /**
     * The single path is wrapped in a one-element array so both image events use the same ad
     * insertion factory. Home sits beneath it, and insertion requires login.
     */
    private fun uploadOneImage(
        event: NavigationEvent.StartWithImage,
        context: Context,
    ): Array<Intent> = arrayOf(
        getHomeActivityIntent(context),
        AdInsertionTopLevelActivity.createIntent(
            context = context,
            imagesPaths = arrayOf(event.path),
        ).enforceLoginToStart(session),
    )

    private fun uploadImages(
        event: NavigationEvent.StartWithImages,
        context: Context,
    ): Array<Intent> = arrayOf(
        getHomeActivityIntent(context),
        AdInsertionTopLevelActivity.createIntent(
            context = context,
            imagesPaths = event.paths,
        ).enforceLoginToStart(session),
    )

    /**
     * Starts ad insertion without any image paths and is otherwise shaped like the upload
     * builders.
     */
    private fun openAiScreen(context: Context): Array<Intent> = arrayOf(
        getHomeActivityIntent(context),
        AdInsertionTopLevelActivity.createIntent(
            context = context,
        ).enforceLoginToStart(session),
    )

    /**
     * Here the home intent itself is wrapped. A signed-out user sees login first, with home as its
     * start target, while an authenticated user just gets home.
     */
    private fun openLoginRegistration(context: Context): Array<Intent> =
        arrayOf(getHomeActivityIntent(context).enforceLoginToStart(session))

    /**
     * Registration and forgot-password open the authentication screen directly over home, without
     * the session check.
     */
    private fun openRegistration(context: Context): Array<Intent> =
        arrayOf(
            getHomeActivityIntent(context),
            AuthenticationActivity.createRegisterIntent(context),
        )

    private fun openForgotPassword(context: Context): Array<Intent> =
        arrayOf(
            getHomeActivityIntent(context),
            AuthenticationActivity.createForgotPasswordIntent(context),
        )

    /**
     * Edit passes the ad id straight through, while promote wraps it in the legacy ItemId. Both
     * are login-gated and sit above home.
     */
    private fun openEditAd(
        event: NavigationEvent.EditAd,
        context: Context,
    ): Array<Intent> {
        val intent = AdInsertionActivity
            .createIntent(context, event.adId)
            .enforceLoginToStart(session)
        return arrayOf(getHomeActivityIntent(context), intent)
    }

    private fun openPromoteAd(
        event: NavigationEvent.PromoteMyAd,
        context: Context,
    ): Array<Intent> {
        val intent = ItemProxyActivity
            .getIntent(context, ItemId(event.adId))
            .enforceLoginToStart(session)
        return arrayOf(getHomeActivityIntent(context), intent)
    }

    /**
     * The detail screen is not login-gated. The fully qualified ItemId is the non-legacy type,
     * written out because the legacy ItemId is imported under the same simple name. isFromDeepLink
     * is always true from here, and run places the detail intent after home.
     */
    private fun openPdpScreen(
        event: NavigationEvent.PdpScreen,
        context: Context,
    ): Array<Intent> {
        return DetailsActivity
            .getIntent(
                context,
                ch.tutti.common_domain.entities.listing.ItemId(event.listingId),
                isPromotionStarted = event.shouldStartPromoting,
                isFromDeepLink = true,
            )
            .run { arrayOf(getHomeActivityIntent(context), this) }
    }

    /**
     * Returns exactly what the target event produces. The caller then adds this event's tracking
     * on top.
     */
    private fun enableDfpPreview(
        event: NavigationEvent.DfpPreview,
        context: Context,
    ): Array<Intent> = intentsForEvent(event.target, context)


    /**
     * promotedListId is null when either deepLinkAction or its id is null. Action and filter pass
     * through unchanged.
     */
    private fun openMyAdsScreen(event: NavigationEvent.MyAdsScreen, context: Context): Array<Intent> =
        arrayOf(
            getHomeActivityIntent(context),
            MyListingsActivity.createIntent(
                context = context,
                promotedListId = event.deepLinkAction?.id?.value,
                action = event.action,
                filter = event.filter,
            ).enforceLoginToStart(session),
        )

    /**
     * Any session other than AuthenticatedSession replaces the receiver with a login intent that
     * holds the receiver as its start target. That login intent is built from the application
     * context, not the caller's. An authenticated session returns the receiver unchanged. Example:
     * favorites while signed out yields home, then login(start = favorites).
     */
    private fun Intent.enforceLoginToStart(session: Session): Intent =
        if (session !is Session.AuthenticatedSession) {
            AuthenticationActivity.createLoginIntent(
                context = TuttiApplication.me(),
                start = this,
                startedFrom = null,
                checkForSimultaneousLogin = false,
            )
        } else {
            this
        }

    /**
     * CLEAR_TASK combined with NEW_TASK clears the existing task before this activity starts, so
     * maintenance becomes the only screen and no home intent is added. The URL is passed under
     * ARG_URL.
     */
    private fun openMaintenanceScreen(
        event: NavigationEvent.MaintenanceScreen,
        context: Context,
    ): Array<Intent> {
        return arrayOf(
            Intent(context, MaintenanceModeActivity::class.java).apply {
                putExtra("ARG_URL", event.url)
                addFlags(FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK)
            },
        )
    }

    /**
     * Clears the task the same way as maintenance. The title, description, button text and button
     * URI go into one bundle under fixed keys.
     */
    private fun openForceUpdateScreen(
        event: NavigationEvent.ForceUpdateScreen,
        context: Context,
    ): Array<Intent> {
        return arrayOf(
            Intent(context, ForceUpdateActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        "title-force-update-key" to event.title,
                        "description-force-update-key" to event.description,
                        "action-button-title-force-update-key" to event.actionButtonText,
                        "action-button-action-force-update-key" to event.actionButtonUri,
                    ),
                )
                addFlags(FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK)
            },
        )
    }
}
