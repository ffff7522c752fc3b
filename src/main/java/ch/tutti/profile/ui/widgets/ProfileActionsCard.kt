/*
 * Builds the profile screen's card of four stacked navigation tiles: my ads, favorites, saved
 * searches and blocked users. Each tile reports a tap by passing its own ProfileViewEvent to the
 * caller's onEvent, so what happens next is decided outside this composable. No state is held
 * here, and totalNumberOfSavedSearchesUpdates only feeds the saved searches badge. All tiles share
 * semi-bold text, an unspecified icon color and a four grid unit icon size. They sit in a Column
 * inside a ProfileCard that gets no onClick, so only the tiles respond to taps.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.profile.R
import ch.tutti.profile.ui.ProfileViewEvent

@Composable
fun ProfileActionsCard(
    onEvent: (ProfileViewEvent) -> Unit,
    modifier: Modifier = Modifier,
    totalNumberOfSavedSearchesUpdates: Int
) {
    ProfileCard(modifier = modifier) {
        Column(verticalArrangement = Arrangement.Top) {
            // Each onClick lambda is wrapped in remember keyed on onEvent, so the same lambda
            // instance is reused across recompositions and replaced only when the caller passes a
            // different onEvent.
            TileItem(
                iconRes = R.drawable.ic_my_listings,
                text = stringResource(id = R.string.my_ads),
                fontWeight = FontWeight.SemiBold,
                iconColor = Color.Unspecified,
                iconSize = ProductTheme.dimensions.FOUR_GRID_UNIT,
                modifier = Modifier.testTag("profile_option_myads"),
                onClick = remember(onEvent) {
                    {
                        onEvent(ProfileViewEvent.MyAdsClicked)
                    }
                }
            )

            TileItem(
                iconRes = R.drawable.ic_my_favourites,
                text = stringResource(id = R.string.favorites),
                fontWeight = FontWeight.SemiBold,
                iconColor = Color.Unspecified,
                iconSize = ProductTheme.dimensions.FOUR_GRID_UNIT,
                modifier = Modifier.testTag("profile_option_favorites"),
                onClick = remember(onEvent) {
                    {
                        onEvent(ProfileViewEvent.FavoritesClicked)
                    }
                }
            )

            // Badge text for saved search updates, hidden at zero and capped at "99+"
            val badgeText = when {
                // Zero yields null, so the tile receives no badge text.
                totalNumberOfSavedSearchesUpdates == 0 -> null
                // Counts 1 to 99 are shown as digits, e.g. 42 gives "42"; 100 falls through to the
                // else branch and shows "99+", as does 250.
                totalNumberOfSavedSearchesUpdates < 100 -> totalNumberOfSavedSearchesUpdates.toString()
                else -> "99+"
            }

            // badgeText is passed only to this tile; the other three tiles get none.
            TileItem(
                iconRes = R.drawable.ic_saved_searches,
                text = stringResource(id = R.string.saved_searches),
                fontWeight = FontWeight.SemiBold,
                iconColor = Color.Unspecified,
                iconSize = ProductTheme.dimensions.FOUR_GRID_UNIT,
                badgeText = badgeText,
                onClick = remember(onEvent) {
                    {
                        onEvent(ProfileViewEvent.SavedSearchesClicked)
                    }
                }
            )

            TileItem(
                iconRes = R.drawable.ic_blocked_users,
                text = stringResource(id = R.string.blocked_users_title),
                fontWeight = FontWeight.SemiBold,
                iconColor = Color.Unspecified,
                iconSize = ProductTheme.dimensions.FOUR_GRID_UNIT,
                modifier = Modifier.testTag("profile_option_block"),
                onClick = remember(onEvent) {
                    {
                        onEvent(ProfileViewEvent.BlockedUsersClicked)
                    }
                }
            )
        }
    }
}
