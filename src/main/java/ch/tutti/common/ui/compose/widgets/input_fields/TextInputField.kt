/*
 * Renders a themed Material text field with a floating label, an optional prefix, one optional
 * trailing control and a helper or error line beneath it. The shown text lives in a local state
 * seeded from the caller's value. Typing, the clear icon, the IME Done and Next actions and focus
 * loss all go through textChanged, which updates that state and calls onValueChanged only when the
 * text differs from the value last passed in. Autofill calls onValueChanged directly instead.
 * Focus drives much of the look: error styling is held back while the field is focused, and the
 * label shrinks once the field has focus or non-blank text.
 */
package ch.tutti.common.ui.compose.widgets.input_fields

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.extensions.autofill
import ch.tutti.common.ui.compose.extensions.getAutofillTypes
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.core.extensions.isNotNullNorEmpty

/**
 * The caller's modifier reaches only the box around the text field, not the helper line below it.
 * readOnly is folded into the TextField's enabled flag, so a read-only field takes no focus and
 * uses the TextField's disabled colors.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun TextInputField(
    modifier: Modifier = Modifier,
    value: String,
    prefix: String? = null,
    onValueChanged: (String) -> Unit,
    label: String?,
    isError: Boolean,
    enabled: Boolean,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    maxLines: Int? = null,
    textInputTrailingAction: TextInputTrailingAction = TextInputTrailingAction.NONE,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.Sentences,
    helperText: String? = null,
    errorText: String? = null,
) {
    // Set only from onFocusChanged. It feeds both the error display and the label size, so any
    // focus change recomposes both.
    val isFocused = remember { mutableStateOf(false) }
    // Keyed on value: whenever the caller passes a different string, this state is recreated from
    // it, and any local text the caller never adopted is dropped. Between such changes, typed text
    // is shown from here even if the caller keeps passing the same value.
    val currentText = remember(value) { mutableStateOf(value) }
    // Starts false, which masks the text, only for SHOW_HIDE. rememberSaveable has no key here, so
    // changing textInputTrailingAction later does not reset it.
    val isVisible = rememberSaveable { mutableStateOf(textInputTrailingAction != TextInputTrailingAction.SHOW_HIDE) }
    // Error styling waits until the user leaves the field. For example, with isError true the red
    // background and error text appear only while the field is unfocused.
    val showErrorMessage = isError && !isFocused.value
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Animates between the error color and the neutral shade each time showErrorMessage flips.
    val background by animateColorAsState(
        targetValue = if (showErrorMessage) ProductTheme.colors.error else AtomColors.Shades.base97,
    )
    val hintSize by animateFloatAsState(
        targetValue = when {
            // The label uses the larger body1 size only when the field is unfocused and the
            // caller's value is blank; otherwise it uses subtitle1. The check reads value, not
            // currentText.
            !isFocused.value && value.isBlank() -> ProductTheme.typography.body1.fontSize.value
            else -> ProductTheme.typography.subtitle1.fontSize.value
        },
    )

    val unfocusedLabelColor by animateColorAsState(
        targetValue = when {
            showErrorMessage -> ProductTheme.colors.onError
            // A read-only field that is also disabled keeps the enabled label color. Only a plain
            // disabled field gets the lighter shade: enabled=false with readOnly=true gives
            // greyscale50, while enabled=false with readOnly=false gives greyscale85.
            readOnly && enabled.not() -> AtomColors.Shades.greyscale50
            enabled -> AtomColors.Shades.greyscale50
            else -> AtomColors.Shades.greyscale85
        },
    )

    // Selection handles and highlight use theme shades for everything inside this block, the
    // helper text included.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = AtomColors.Shades.base50,
            backgroundColor = AtomColors.Shades.base80,
        ),
    ) {
        // Stacks the field and the helper line. It takes a bare Modifier so that the caller's
        // modifier applies only to the inner column.
        Column(
            modifier = Modifier
        ) {
            Column(
                modifier = modifier
            ) {
                // Autofill results bypass currentText. They appear once the caller passes them
                // back as value, which re-keys the local state.
                TextField(
                    value = currentText.value,
                    modifier = Modifier
                        .fillMaxSize()
                        .autofill(keyboardType.getAutofillTypes()) { onValueChanged(it) }
                        .height(ProductTheme.dimensions.SEVEN_GRID_UNIT)
                        .onFocusChanged { focusState ->
                            isFocused.value = focusState.isFocused
                            // On losing focus, the keyboard is hidden and the current local text
                            // is reported once more. A text the caller has not yet adopted is sent
                            // again; if it already equals value, nothing is called.
                            if (focusState.isFocused.not()) {
                                keyboardController?.hide()
                                textChanged(
                                    valueFromOutSide = value,
                                    onValueChanged = onValueChanged,
                                    currentText = currentText,
                                    newValue = currentText.value,
                                    shouldUpdateCurrentText = false,
                                )
                            }
                        },
                    enabled = enabled && !readOnly,
                    readOnly = false,
                    onValueChange = { newValue ->
                        textChanged(
                            valueFromOutSide = value,
                            onValueChanged = onValueChanged,
                            currentText = currentText,
                            newValue = newValue,
                        )
                    },
                    textStyle = ProductTheme.typography.h5.copy(
                        color = if (enabled) AtomColors.Shades.base50 else AtomColors.Shades.greyscale85,
                        fontWeight = FontWeight.Bold,
                    ),
                    label = label?.let {
                        {
                            // Font size and color come from the animated values above, so the
                            // label scales and recolors smoothly as focus and error state change.
                            Text(
                                text = label,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = ProductTheme.typography.body1.copy(
                                    color = unfocusedLabelColor,
                                    fontSize = hintSize.sp,
                                    fontWeight = FontWeight.Normal,
                                ),
                            )
                        }
                    },
                    leadingIcon = prefix?.let {
                        {
                            Text(
                                text = prefix,
                                color = if (enabled) {
                                    AtomColors.Shades.greyscale50
                                } else {
                                    // A disabled prefix keeps the same grey at 20% alpha rather
                                    // than switching to another shade.
                                    AtomColors.Shades.greyscale50.copy(alpha = 0.2f)
                                },
                                style = ProductTheme.typography.body1,
                            )
                        }
                    },
                    trailingIcon = when (textInputTrailingAction) {
                        TextInputTrailingAction.CLEAR -> {
                            {
                                // The clear icon fades in only while the local text is non-blank,
                                // so an empty field shows no clear control.
                                AnimatedVisibility(
                                    visible = currentText.value.isBlank().not(),
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Cancel,
                                        contentDescription = "Clear text",
                                        modifier = Modifier.clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = ripple(bounded = false),
                                            enabled = enabled
                                        ) {
                                            // Clearing sets the local text to "" and reports it
                                            // unless the caller's value is already empty. Clearing
                                            // focus afterwards also runs the focus-loss path
                                            // above.
                                            textChanged(
                                                valueFromOutSide = value,
                                                onValueChanged = onValueChanged,
                                                currentText = currentText,
                                                newValue = "",
                                                shouldUpdateCurrentText = false,
                                            )
                                            focusManager.clearFocus()
                                        },
                                        tint = if (enabled) AtomColors.Shades.base50 else AtomColors.Shades.greyscale85,
                                    )
                                }
                            }
                        }

                        TextInputTrailingAction.SHOW_HIDE -> {
                            {
                                // Tapping flips isVisible, which swaps this icon, its description
                                // and the visual transformation below in one recomposition.
                                Icon(
                                    imageVector = if (isVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                                    contentDescription = if (isVisible.value) "Hide password" else "Show password",
                                    modifier = Modifier.clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(bounded = false),
                                        enabled = enabled
                                    ) { isVisible.value = !isVisible.value },
                                    tint = if (enabled) AtomColors.Shades.base50 else AtomColors.Shades.greyscale85,
                                )
                            }
                        }

                        // The badge has no click handling here. NONE, and any other value, leave
                        // the trailing slot empty.
                        TextInputTrailingAction.TUTTI_PRO_BADGE -> {
                            { TuttiProBadge() }
                        }
                        else -> null
                    },
                    isError = showErrorMessage,
                    visualTransformation = if (isVisible.value) {
                        VisualTransformation.None
                    } else {
                        // Characters are masked only while isVisible is false. For every action
                        // other than SHOW_HIDE, isVisible starts true and no control in this field
                        // flips it.
                        PasswordVisualTransformation()
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = capitalization,
                        keyboardType = keyboardType,
                        imeAction = imeAction,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            textChanged(
                                valueFromOutSide = value,
                                onValueChanged = onValueChanged,
                                currentText = currentText,
                                newValue = currentText.value,
                            )
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        },
                        onNext = {
                            textChanged(
                                valueFromOutSide = value,
                                onValueChanged = onValueChanged,
                                currentText = currentText,
                                newValue = currentText.value,
                            )
                            focusManager.moveFocus(FocusDirection.Down)
                        }
                    ),
                    singleLine = singleLine,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = if (enabled) AtomColors.Shades.base50 else AtomColors.Shades.greyscale85,
                        disabledTextColor = AtomColors.Shades.greyscale85,
                        backgroundColor = background,
                        cursorColor = AtomColors.Shades.base50,
                        errorCursorColor = AtomColors.Shades.base50,
                        focusedIndicatorColor = AtomColors.Shades.base50,
                        unfocusedIndicatorColor = AtomColors.Shades.greyscale85,
                        disabledIndicatorColor = AtomColors.Shades.greyscale85,
                        errorIndicatorColor = ProductTheme.colors.onError,
                        errorLabelColor = ProductTheme.colors.onError,
                    ),
                    shape = ProductTheme.shapes.small.copy(
                        topStart = CornerSize(ProductTheme.dimensions.ONE_GRID_UNIT),
                        topEnd = CornerSize(ProductTheme.dimensions.ONE_GRID_UNIT),
                        bottomStart = ZeroCornerSize,
                        bottomEnd = ZeroCornerSize,
                    )
                )
            }
            // The area under the field fades in when there is an error to show or any non-empty
            // helper or error text, yet it draws at most one of them.
            AnimatedVisibility(
                visible = showErrorMessage || errorText.isNotNullNorEmpty() || helperText.isNotNullNorEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // In the error state the text takes the onError color; otherwise it inherits the
                // surrounding color. Size and spacing are fixed either way.
                CompositionLocalProvider(
                    LocalTextStyle provides LocalTextStyle.current.copy(
                        color = if (showErrorMessage) ProductTheme.colors.onError else LocalTextStyle.current.color,
                        fontSize = ProductTheme.typography.subtitle1.fontSize,
                        letterSpacing = 0.4.sp,
                        lineHeight = 16.sp,
                    ),
                ) {
                    // In the error state only errorText is drawn, and nothing if it is null.
                    // Otherwise only helperText is drawn, so an errorText passed while the error
                    // is hidden does not appear.
                    if (showErrorMessage) {
                        errorText?.let {
                            Text(
                                text = it,
                                modifier = Modifier.padding(
                                    horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    vertical = ProductTheme.dimensions.HALF_GRID_UNIT,
                                )
                            )
                        }
                    } else {
                        // Medium content alpha dims the helper text relative to an error message.
                        CompositionLocalProvider(
                            LocalContentAlpha provides ContentAlpha.medium,
                        ) {
                            helperText?.let {
                                Text(
                                    text = it,
                                    modifier = Modifier.padding(
                                        horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                                        vertical = ProductTheme.dimensions.HALF_GRID_UNIT,
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Stores the new text locally and notifies the caller only when it differs from the value passed in.
private fun textChanged(
    valueFromOutSide: String,
    onValueChanged: (String) -> Unit,
    currentText: MutableState<String>,
    newValue: String,
    shouldUpdateCurrentText: Boolean = true,
) {
    // Always stores newValue, so the field shows the latest edit even when no callback follows.
    currentText.value = newValue
    // Compares against the caller's value from the last composition, not the previous local text.
    // For example, with value "abc", typing "abcd" stores "abcd" and calls onValueChanged("abcd").
    // Pressing Done before the caller updates value calls it again with "abcd".
    if (valueFromOutSide != newValue) {
        onValueChanged(newValue)
    }
}
