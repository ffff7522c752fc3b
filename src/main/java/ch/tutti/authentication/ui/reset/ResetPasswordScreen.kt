/*
 * Renders a stateless password-reset form: all it shows comes from a ResetPasswordScreenState, and
 * user actions go out as ResetPasswordEvent values through one onViewEvent callback.
 * ResetPasswordScreen sets up a top bar with a back button and title, then hands the body to
 * ResetPasswordContent along with the scaffold's inner padding. The body stacks a logo, an email
 * field, a help text and a send button. The state's loading flag disables the field and puts the
 * button in its loading display, while the state's derived checks decide the field error and
 * whether sending is enabled.
 */
package ch.tutti.authentication.ui.reset

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import ch.tutti.authentication.R
import ch.tutti.common.ui.compose.theme.ProductDimensions
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.BackButton
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputTrailingAction
import ch.tutti.common_domain.entities.authentication.Email

/**
 * Holds no state of its own. The caller must supply a new screenState after each event, or typing
 * and loading changes never appear on screen.
 */
@Composable
fun ResetPasswordScreen(
    screenState: ResetPasswordScreenState,
    onViewEvent: (ResetPasswordEvent) -> Unit
) {
    // Each callback lambda is remembered with onViewEvent as its key, so one instance is reused
    // across recompositions until a different onViewEvent is passed.
    Scaffold(
        topBar = {
            SingleRowAppBar(
                navigationIcon = {
                    BackButton(
                        tint = AtomColors.Shades.base50,
                        onClick = remember(onViewEvent) { { onViewEvent(ResetPasswordEvent.BackClicked) } }
                    )
                },
                title = stringResource(id = R.string.forgot_password_title)
            )
        },
        content = {
            ResetPasswordContent(
                modifier = Modifier.padding(paddingValues = it),
                screenState = screenState,
                onViewEvent = onViewEvent
            )
        }
    )
}

/**
 * The incoming modifier carries the scaffold's inner padding, which keeps the body clear of the
 * top bar. Only the column uses it.
 */
@Composable
private fun ResetPasswordContent(
    modifier: Modifier = Modifier,
    screenState: ResetPasswordScreenState,
    onViewEvent: (ResetPasswordEvent) -> Unit
) = Surface {
    // fillMaxSize comes before verticalScroll, so the column first takes the available size, and
    // its content can still scroll when it is taller than that.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.ic_logo_text),
            contentDescription = "logo",
            modifier = Modifier
                .padding(vertical = ProductTheme.dimensions.FOUR_GRID_UNIT)
                .height(ProductDimensions.SIX_GRID_UNIT)
        )
        Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.TWO_GRID_UNIT))
        // The text shown is always screenState.email.value, so edits appear only once the state
        // echoes them back. Each raw string is wrapped in Email and sent as EmailChanged. The
        // field is disabled while loading, so the email cannot change during a request.
        TextInputField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                .testTag("reset_password_email_field"),
            value = screenState.email.value,
            label = stringResource(id = R.string.email),
            isError = screenState.isEmailInvalid(),
            errorText = stringResource(id = R.string.invalid_email),
            enabled = screenState.loading.not(),
            textInputTrailingAction = TextInputTrailingAction.CLEAR,
            keyboardType = KeyboardType.Email,
            capitalization = KeyboardCapitalization.None,
            onValueChanged = remember(onViewEvent) {
                { onViewEvent(ResetPasswordEvent.EmailChanged(Email(it))) }
            }
        )
        Spacer(modifier = Modifier.size(size = ProductTheme.dimensions.HALF_GRID_UNIT))
        Text(
            text = stringResource(id = R.string.accounts_forgot_pass_text),
            modifier = Modifier.padding(horizontal = ProductTheme.dimensions.FOUR_GRID_UNIT),
            style = ProductTheme.typography.subtitle1.copy(
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.2.sp,
                lineHeight = 16.sp
            )
        )
        Spacer(modifier = Modifier.weight(1f))
        // Enabled only when isSendEnabled holds. The click event carries no email, so whoever
        // handles ResetPasswordClicked must read the address from its own current state.
        FilledButton(
            text = stringResource(id = R.string.send),
            enabled = screenState.isSendEnabled(),
            loading = screenState.loading,
            modifier = Modifier
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                .testTag("reset_password_submit_button"),
            onClick = remember(onViewEvent) { { onViewEvent(ResetPasswordEvent.ResetPasswordClicked) } }
        )
    }
}
