/*
 * Shows the profile screen's "other options" card: a tile for the current language, a legal tile
 * and, for signed-in users, a logout tile. The tiles render nothing themselves on click; each
 * sends its own ProfileViewEvent through onEvent. All tiles share one border stroke and one
 * rounded shape built inside the card's column.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.profile.R
import ch.tutti.profile.ui.ProfileViewEvent

@Composable
fun OtherOptions(
    language: Language,
    onEvent: (ProfileViewEvent) -> Unit,
    isUserAuthenticated: Boolean,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier styles only the outer card, and the inner Column starts from a fresh
    // Modifier.
    ProfileCard(modifier = modifier) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier,
        ) {
            // The border has zero width and a transparent color, so it draws nothing visible. The
            // shared shape mainly feeds the clip, which rounds each tile's corners by one grid
            // unit.
            val customBorder = BorderStroke(width = 0.dp, color = Color.Transparent)
            val shape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT)
            TileItem(
                iconRes = R.drawable.ic_language,
                iconColor = Color.Unspecified,
                text =
                    when (language) {
                        Language.FRENCH -> stringResource(R.string.french)
                        Language.ITALIAN -> stringResource(R.string.italian)
                        Language.GERMAN -> stringResource(R.string.german)
                    },
                modifier =
                    Modifier
                        .border(customBorder, shape)
                        .clip(shape),
                onClick = {
                    onEvent(ProfileViewEvent.LanguagePickerClicked)
                },
            )
            // Inside the Column, the square Spacer adds a vertical gap of two grid units between
            // tiles.
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            TileItem(
                iconRes = R.drawable.ic_legal,
                iconColor = Color.Unspecified,
                text = stringResource(R.string.label_legal),
                modifier =
                    Modifier
                        .border(customBorder, shape)
                        .clip(shape),
                onClick = {
                    onEvent(ProfileViewEvent.LegalClicked)
                },
            )
            // The spacer sits inside the condition with the logout tile, so a signed-out user sees
            // no trailing gap after the legal tile.
            if (isUserAuthenticated) {
                Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
                // The onError color is used for both the text and the icon. The test tag lets UI
                // tests find this tile.
                TileItem(
                    iconRes = R.drawable.ic_sign_out,
                    text = stringResource(R.string.accounts_logout),
                        textColor = ProductTheme.colors.onError,
                    iconColor = ProductTheme.colors.onError,
                    modifier =
                        Modifier
                            .border(customBorder, shape)
                            .clip(shape)
                            .testTag("profile_option_logout"),
                    onClick = {
                        onEvent(ProfileViewEvent.LogoutClicked)
                    },
                )
            }
        }
    }
}
