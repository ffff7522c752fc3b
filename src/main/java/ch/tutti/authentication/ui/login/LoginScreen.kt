/*
 * Renders a stateless login form from a LoginScreenState and reports every user action upward as a
 * LoginEvent through a single callback, so the screen never changes its own state. LoginScreen
 * wraps the form in a Scaffold whose app bar carries a close button, and hands the Scaffold's
 * inner padding to LoginContent. LoginContent stacks the logo, email and password fields, the
 * reset-password link, the submit button and the registration link in one vertically scrolling
 * column. Typed text only appears once the caller feeds it back through screenState, because both
 * fields display the state's values rather than holding their own.
 */
package ch.tutti.authentication.ui.login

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import ch.tutti.authentication.R
import ch.tutti.common.ui.compose.theme.ProductDimensions
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.CloseButton
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.ProductTextButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputTrailingAction
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

/**
 * The content lambda receives the Scaffold's padding values as it; applying them to LoginContent
 * keeps the form from being drawn underneath the top app bar.
 */
@Composable
fun LoginScreen(
    screenState: LoginScreenState,
    onViewEvent: (LoginEvent) -> Unit
) = Scaffold(
    topBar = {
        SingleRowAppBar(
            title = stringResource(id = R.string.accounts_login),
            navigationIcon = {
                CloseButton(tint = AtomColors.Shades.base50) {
                    onViewEvent(LoginEvent.CloseScreenClicked)
                }
            }
        )
    },
    content = {
        LoginContent(
            modifier = Modifier.padding(it),
            screenState = screenState,
            onViewEvent = onViewEvent
        )
    }
)

/**
 * The caller's modifier goes on the Column, so the Scaffold padding is applied before fillMaxSize
 * and scrolling.
 */
@Composable
private fun LoginContent(
    modifier: Modifier = Modifier,
    screenState: LoginScreenState,
    onViewEvent: (LoginEvent) -> Unit
) = Surface(
    content = {
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
        ) {
            // This 1f-weighted spacer and the one above the login button share any leftover column
            // height equally, pushing the form block and the button apart.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.ic_logo_text),
                contentDescription = "logo",
                modifier = Modifier
                    .padding(vertical = ProductTheme.dimensions.FOUR_GRID_UNIT)
                    .height(ProductDimensions.SIX_GRID_UNIT)
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            // Each keystroke is wrapped in Email and sent as EmailChanged. The field is marked as
            // an error when the state flags the email as invalid or errors holds the key "email".
            // The invalid-email message wins over the errors text: with isEmailInvalid true and
            // errors["email"] set, the invalid_email string is shown.
            TextInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("login_email_field"),
                value = screenState.email.value,
                onValueChanged = { onViewEvent(LoginEvent.EmailChanged(email = Email(it))) },
                label = stringResource(id = R.string.email),
                isError = screenState.isEmailInvalid || screenState.errors.containsKey("email"),
                enabled = !screenState.loading,
                textInputTrailingAction = TextInputTrailingAction.CLEAR,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
                capitalization = KeyboardCapitalization.None,
                errorText = if (screenState.isEmailInvalid) stringResource(id = R.string.invalid_email) else screenState.errors["email"]
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            // The password field only shows errors stored under the key "password", with no local
            // validity check. SHOW_HIDE lets the user toggle masking, and ImeAction.Done makes it
            // the last field in keyboard navigation after the email field's Next.
            TextInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("login_password_field"),
                value = screenState.password.value,
                onValueChanged = { onViewEvent(LoginEvent.PasswordChanged(password = Password(it))) },
                label = stringResource(id = R.string.accounts_password_hint),
                isError = screenState.errors.containsKey("password"),
                enabled = !screenState.loading,
                textInputTrailingAction = TextInputTrailingAction.SHOW_HIDE,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
                capitalization = KeyboardCapitalization.None,
                errorText = screenState.errors["password"]
            )
            // align(Alignment.Start) overrides the column's centred horizontal alignment for this
            // link only, placing it under the left edge of the fields.
            ProductTextButton(
                modifier = Modifier
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .align(Alignment.Start)
                    .testTag("login_password_reset_button"),
                onClick = {
                    onViewEvent(LoginEvent.OpenResetPasswordClicked)
                },
                text = stringResource(R.string.forgot_password)
            )
            Spacer(modifier = Modifier.weight(1f))
            // Whether the button can be pressed comes entirely from isLoginEnabled in the state.
            // The same loading flag that drives the progress display also disables both input
            // fields, so nothing can be edited while a login is in progress.
            FilledButton(
                modifier = Modifier
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("login_submit_button"),
                text = stringResource(id = R.string.accounts_login),
                enabled = screenState.isLoginEnabled,
                loading = screenState.loading,
                onClick = { onViewEvent(LoginEvent.LoginClicked) }
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
            // The registration prompt text and its button stay centred by the column's default
            // alignment, with the button emitting OpenRegistrationClicked.
            Text(
                text = stringResource(id = R.string.product_login_screen_register_cta),
                style = ProductTheme.typography.body1
            )
            ProductTextButton(
                modifier = Modifier.testTag("login_registration_button"),
                onClick = {
                    onViewEvent(LoginEvent.OpenRegistrationClicked)
                },
                text = stringResource(id = R.string.register)
            )
            // This trailing spacer keeps a margin below the registration button when the column is
            // scrolled to its end.
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }
    }
)
