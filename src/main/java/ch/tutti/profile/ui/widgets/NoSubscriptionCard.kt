/*
 * Renders a tappable profile card that promotes the plus offering, with an image beside a bold
 * title and message and a read-more text button below. Both the card and the button send
 * ProfileViewEvent.TuttiPlusClicked through onEvent, so the caller handles one event wherever the
 * user taps. The card keeps no state: its text comes from string resources and its styling from
 * ProductTheme and AtomColors.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.profile.R
import ch.tutti.profile.ui.ProfileViewEvent

/**
 * The caller's modifier goes only to the outer ProfileCard, and the inner layouts build their own
 * modifiers, so outer sizing never reaches the content.
 */
@Composable
internal fun NoSubscriptionCard(
    onEvent: (ProfileViewEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The card's click sends the same event as the read-more button below, so a tap anywhere on
    // the card acts like the button.
    ProfileCard(
        onClick = { onEvent(ProfileViewEvent.TuttiPlusClicked) },
        backgroundColor = AtomColors.Shades.greyscale95,
        modifier = modifier
    ) {
        // The bottom padding is one grid unit and the other sides are two, which leaves less space
        // under the button; the test tag lets UI tests find this container.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(
                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                    top = ProductTheme.dimensions.TWO_GRID_UNIT,
                    end = ProductTheme.dimensions.TWO_GRID_UNIT,
                    bottom = ProductTheme.dimensions.ONE_GRID_UNIT
                ).testTag("profile_container_no_subscription")
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A null description makes accessibility services treat the image as decorative,
                // so the title and message carry the meaning.
                Image(
                    painter = painterResource(id = R.drawable.tutti_plus_banner),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(48.dp)
                )
                // weight(1f) gives this column all the row width left after the 48 dp image and
                // its padding, so a long message wraps inside the row instead of overflowing it.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .padding(start = ProductTheme.dimensions.TWO_GRID_UNIT)
                        .weight(1f)
                ) {
                    Text(
                        text = stringResource(id = R.string.platform_plus_title),
                        style = ProductTheme.typography.h4.copy(
                            color = AtomColors.Shades.greyscale15,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

                    Text(
                        text = stringResource(id = R.string.menu_subscription_banner_message),
                        style = ProductTheme.typography.body2.copy(
                            color = AtomColors.Shades.greyscale15
                        )
                    )
                }
            }
            // Zero content padding puts the label flush with the button's edge, so its indent
            // comes only from the eight-grid-unit start padding.
            TextButton(
                onClick = {
                    onEvent(ProfileViewEvent.TuttiPlusClicked)
                },
                contentPadding = PaddingValues(0.dp),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = ProductTheme.colors.primary
                ),
                modifier = Modifier
                    .padding(start = ProductTheme.dimensions.EIGHT_GRID_UNIT)
            ) {
                Text(
                    text = stringResource(id = R.string.profile_plus_banner_read_more),
                    style = ProductTheme.typography.body2.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}
