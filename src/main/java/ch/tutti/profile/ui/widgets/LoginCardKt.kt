/*
 * Draws the signed-out profile card: a login button, a register prompt and a register text button,
 * centred and stacked in a column inside `ProfileCard`. The card takes no action itself. Each
 * click goes to the caller as a `ProfileViewEvent` through `onEvent`, and `state.isLoading` is the
 * only field it reads.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.ProductTextButton
import ch.tutti.profile.R
import ch.tutti.profile.ui.ProfileScreenState
import ch.tutti.profile.ui.ProfileViewEvent

@Composable
fun LoginCard(
    state: ProfileScreenState,
    onEvent: (ProfileViewEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's `modifier` is passed to `ProfileCard` and is also the start of the Column's
    // modifier chain, so it applies at both levels.
    ProfileCard(
        modifier = modifier,
        content = {
            Column(
                modifier =
                    modifier
                        .fillMaxSize()
                        .testTag("profile_container_login"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The top gap is seven grid units and the bottom gap two. These spacers are the
                // only vertical margins inside the card.
                Spacer(Modifier.size(ProductTheme.dimensions.SEVEN_GRID_UNIT))
                // While `isLoading` is true, the button shows its loading indicator and is
                // disabled, so `LoginClicked` can't be sent again until loading ends.
                FilledButton(
                    modifier =
                        Modifier
                            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                            .testTag("profile_button_login"),
                    text = stringResource(R.string.accounts_login),
                    enabled = !state.isLoading,
                    loading = state.isLoading,
                    onClick = { onEvent(ProfileViewEvent.LoginClicked) },
                )
                Spacer(Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
                Text(
                    text = stringResource(R.string.product_login_screen_register_cta),
                    style = ProductTheme.typography.body1,
                )
                // Unlike the login button, this one ignores `isLoading` and always sends
                // `RegisterClicked`.
                ProductTextButton(
                    modifier = Modifier.testTag("profile_button_register"),
                    onClick = { onEvent(ProfileViewEvent.RegisterClicked) },
                    text = stringResource(R.string.register),
                )
                Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            }
        },
    )
}
