/*
 * Draws a search icon button that sends StartSearch through onViewEvent when tapped.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedVisibilityScope.MyListingsSearchAction(
    onViewEvent: (MyListingsEvent) -> Unit,
) {
    IconButton(onClick = { onViewEvent(MyListingsEvent.StartSearch) }) {
        // The content description comes from the translations rather than a fixed string, so
        // screen readers announce the search button in the user's language.
        Icon(
            imageVector = Icons.Outlined.Search,
            contentDescription = Tutti.translations
                .mylistingsSearchCd.asString(),
        )
    }
}
