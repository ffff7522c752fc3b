/*
 * Renders the registration form from a read-only RegistrationScreenState and reports every user
 * action upward as a RegistrationEvent through onViewEvent. RegistrationScreen wraps the content
 * in a Scaffold with a closable app bar. RegistrationContent lays out the logo, the three input
 * fields, the password rules card, the legal info text and the submit and login actions.
 * PasswordRules and PasswordRule draw the rule checklist. Typed text is wrapped in Email or
 * Password and sent as an event, and each field shows the value read back from screenState, so
 * what is displayed is whatever the state holder stores.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.tutti.authentication.R
import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.common.ui.compose.theme.ProductDimensions
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.CloseButton
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.ProductTextButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.common.ui.compose.widgets.TextWithLink
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputTrailingAction
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

/**
 * Stateless entry point: it holds no registration state of its own, and the close icon only emits
 * CloseScreenClicked, so dismissing the screen is left to whoever handles that event.
 */
@Composable
fun RegistrationScreen(
    screenState: RegistrationScreenState,
    onViewEvent: (RegistrationEvent) -> Unit,
) {
    // The content padding supplied by Scaffold is passed on as RegistrationContent's modifier, so
    // the form is inset below the top app bar rather than drawn beneath it.
    Scaffold(
        topBar = {
            SingleRowAppBar(
                title = stringResource(id = R.string.register_title),
                navigationIcon = {
                    CloseButton(tint = AtomColors.Shades.base50, onClick = {
                        onViewEvent(RegistrationEvent.CloseScreenClicked)
                    })
                },
            )
        },
    ) { padding ->
        RegistrationContent(
            modifier = Modifier.padding(padding),
            screenState = screenState,
            onViewEvent = onViewEvent,
        )
    }
}

/**
 * Draws a rounded card with a header row, the animated list of rule rows and a button for password
 * tips. The rule list only appears once rules is non-empty, so an empty list shows just the header
 * and the tips button.
 */
@Composable
private fun PasswordRules(
    rules: List<PasswordRuleRequirement>,
    loadingRequirements: Boolean,
    onViewEvent: (RegistrationEvent) -> Unit,
) {
    // slideInVertically expects a pixel offset, so the density is captured here to convert the dp
    // grid unit inside the slide lambda.
    val density = LocalDensity.current
    val fourGridUnit = ProductTheme.dimensions.FOUR_GRID_UNIT
    // The outer horizontal padding keeps the card inset from the screen edges. The background is
    // drawn with the small shape and then the content is clipped to that same shape, so child
    // content cannot draw outside the rounded corners.
    Column(
        modifier = Modifier
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
            .background(color = AtomColors.Shades.base90, ProductTheme.shapes.small)
            .clip(ProductTheme.shapes.small),
    ) {
        // This inner column has start, top and end padding but none at the bottom. The tips button
        // that follows sits in the outer column and supplies its own spacing.
        Column(
            modifier = Modifier
                .padding(
                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                    top = ProductTheme.dimensions.TWO_GRID_UNIT,
                    end = ProductTheme.dimensions.TWO_GRID_UNIT,
                ),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.password_requirements),
                    style = ProductTheme.typography.body2.copy(
                        color = AtomColors.System.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
                AnimatedVisibility(
                    visible = loadingRequirements,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                }
            }
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

            // Rules slide in from one four-grid-unit above their final position
            AnimatedVisibility(
                visible = rules.isNotEmpty(),
                enter = slideInVertically { with(density) { -fourGridUnit.roundToPx() } } + fadeIn(),
                exit = fadeOut(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    // The spacer is added only between rows, never after the last one. With three
                    // rules, indices 0 and 1 each get a spacer and index 2 does not, giving two
                    // gaps in total.
                    rules.forEachIndexed { index, rule ->
                        PasswordRule(rule.fulfilled, rule.message)
                        if (index < rules.size - 1) {
                            Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
                        }
                    }
                }
            }
        }
        // The button sits outside the padded inner column, so it is inset only by its own
        // one-grid-unit start padding, and tapping it emits OpenStrongPasswordTips.
        ProductTextButton(
            modifier = Modifier
                .padding(start = ProductTheme.dimensions.ONE_GRID_UNIT),
            onClick = { onViewEvent(RegistrationEvent.OpenStrongPasswordTips) },
            text = stringResource(R.string.how_to_create_a_strong_password),
        )
    }
}

@Composable
private fun PasswordRule(fulfilled: Boolean, text: String) {
    // When fulfilled flips, the tint animates between the success colour and the disabled colour
    // instead of jumping, and the new target is picked up on recomposition.
    val color by animateColorAsState(
        targetValue = if (fulfilled) AtomColors.System.successMain else AtomColors.System.textDisabled,
        label = "",
    )
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the icon tint reflects whether the rule is met, while the text below always uses
        // the secondary colour. With a null contentDescription, accessibility services read only
        // the rule text.
        Icon(
            painter = painterResource(R.drawable.ic_check_circle),
            contentDescription = null,
            tint = color,
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        Text(
            text = text,
            style = ProductTheme.typography.body2.copy(
                color = AtomColors.System.textSecondary,
            ),
        )
    }
}

/**
 * Lays out the full form in a scrollable column centred horizontally. The input fields are
 * disabled while screenState.loading is true, so their values cannot change while a submission is
 * in progress.
 */
@Composable
private fun RegistrationContent(
    modifier: Modifier = Modifier,
    screenState: RegistrationScreenState,
    onViewEvent: (RegistrationEvent) -> Unit,
) {
    // Two fixed IDs are passed as format arguments into the register info string. TextWithLink
    // then renders the result with its links.
    val registerInfoText =
        stringResource(
            R.string.platform_accounts_register_info,
            "115003331547",
            "115003446928",
        )
    Surface {
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This weighted spacer and the one above the info text share any leftover height
            // equally. That places free space above the logo and above the legal text, keeping the
            // form grouped in the middle.
            Spacer(modifier = Modifier.weight(1f))

            Image(
                painter = painterResource(id = R.drawable.ic_logo_text),
                contentDescription = "logo",
                modifier =
                Modifier
                    .padding(vertical = ProductTheme.dimensions.FOUR_GRID_UNIT)
                    .height(ProductDimensions.SIX_GRID_UNIT),
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            // isError is true when either the local invalid-email flag is set or the errors map
            // has an "email" entry. When both apply, the invalid_email string wins over the map's
            // message.
            TextInputField(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("registration_email_field"),
                textInputTrailingAction = TextInputTrailingAction.CLEAR,
                value = screenState.email.value,
                label = stringResource(id = R.string.email),
                isError = screenState.isEmailInvalid || screenState.errors.containsKey("email"),
                onValueChanged = {
                    onViewEvent(RegistrationEvent.EmailChanged(Email(it)))
                },
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
                capitalization = KeyboardCapitalization.None,
                enabled = !screenState.loading,
                errorText = if (screenState.isEmailInvalid) {
                    stringResource(R.string.invalid_email)
                } else {
                    // When there is no local flag and no "email" key, this lookup yields null, so
                    // no error text is shown.
                    screenState.errors["email"]
                },
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            // The password field takes its error only from the errors map under "password". Rule
            // fulfilment is shown separately in PasswordRules and does not mark this field as an
            // error.
            TextInputField(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("registration_password_field"),
                textInputTrailingAction = TextInputTrailingAction.SHOW_HIDE,
                value = screenState.password.value,
                label = stringResource(id = R.string.accounts_password_hint),
                isError = screenState.errors.containsKey("password"),
                onValueChanged = {
                    onViewEvent(RegistrationEvent.PasswordChanged(Password(it)))
                },
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next,
                capitalization = KeyboardCapitalization.None,
                enabled = !screenState.loading,
                errorText = screenState.errors["password"],
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            // The confirm field follows the same pattern as the email field.
            // arePasswordsNotMatching takes precedence over any "password_confirm" entry, and
            // ImeAction.Done marks it as the last input.
            TextInputField(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("registration_confirm_password_field"),
                textInputTrailingAction = TextInputTrailingAction.SHOW_HIDE,
                value = screenState.confirmPassword.value,
                label = stringResource(id = R.string.accounts_password_confirm_hint),
                isError = screenState.arePasswordsNotMatching || screenState.errors.containsKey("password_confirm"),
                onValueChanged = {
                    onViewEvent(RegistrationEvent.ConfirmPasswordChanged(Password(it)))
                },
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
                capitalization = KeyboardCapitalization.None,
                enabled = !screenState.loading,
                errorText = when {
                    screenState.arePasswordsNotMatching -> stringResource(R.string.password_not_matching)
                    else -> screenState.errors["password_confirm"]
                },
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT))
            // Rules and their loading flag come straight from screenState, and the tips button's
            // event is forwarded through the same onViewEvent callback.
            PasswordRules(
                rules = screenState.rules,
                loadingRequirements = screenState.loadingRequirements,
                onViewEvent = onViewEvent,
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
            Spacer(modifier = Modifier.weight(1f))

            // The pre-formatted registerInfoText is rendered centred, with a tighter 16.sp line
            // height and 0.2.sp letter spacing on top of subtitle1 at normal weight.
            TextWithLink(
                modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                style =
                ProductTheme.typography.subtitle1.copy(
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.2.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                ),
                text = registerInfoText,
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            // Whether the button is enabled is decided entirely by screenState.isRegisterEnabled,
            // and loading switches it to its busy state. The test tag lets UI tests find it
            // alongside the three tagged fields.
            FilledButton(
                modifier =
                Modifier
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("registration_submit_button"),
                text = stringResource(id = R.string.register_button),
                enabled = screenState.isRegisterEnabled,
                loading = screenState.loading,
                onClick = { onViewEvent(RegistrationEvent.RegistrationClicked) },
            )
            // A fixed 30.dp gap is used here, unlike the grid-unit spacers elsewhere.
            Spacer(modifier = Modifier.size(30.dp))
            Text(text = stringResource(R.string.already_have_account), style = ProductTheme.typography.body1)
            // Tapping this button emits OpenLoginClicked, leaving navigation to the login flow to
            // the event handler.
            ProductTextButton(
                text = stringResource(id = R.string.accounts_login),
                onClick = { onViewEvent(RegistrationEvent.OpenLoginClicked) },
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }
    }
}
