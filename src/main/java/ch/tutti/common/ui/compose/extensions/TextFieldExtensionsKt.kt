/*
 * Connects a text field to the platform autofill service. autofill registers a node for the given
 * autofill types, keeps its window bounds current, and requests or cancels autofill as focus
 * changes. getAutofillTypes maps a keyboard type to the matching autofill type.
 */
package ch.tutti.common.ui.compose.extensions

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.text.input.KeyboardType

@Suppress("DEPRECATION")
@OptIn(ExperimentalComposeUiApi::class)
internal fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: (String) -> Unit,
) = composed {
    val autofill = LocalAutofill.current
    val autofillNode = AutofillNode(
        autofillTypes = autofillTypes,
        onFill = onFill,
    )
    // The node joins the shared autofill tree whenever this composed block runs, so onFill can
    // receive the filled value.
    LocalAutofillTree.current += autofillNode

    this
        .onGloballyPositioned {
            // The bounds are refreshed on every positioning pass, so the node follows where the
            // field sits in the window.
            autofillNode.boundingBox = it.boundsInWindow()
        }
        .onFocusChanged { focusState ->
            autofill?.run {
                if (focusState.isFocused) {
                    requestAutofillForNode(autofillNode)
                } else {
                    cancelAutofillForNode(autofillNode)
                }
            }
        }
}

@OptIn(ExperimentalComposeUiApi::class)
internal fun KeyboardType.getAutofillTypes(): List<AutofillType> {
    // Keyboard types without a match, such as Text or Number, yield an empty list.
    return when (this) {
        KeyboardType.Password -> listOf(AutofillType.Password)
        KeyboardType.Email -> listOf(AutofillType.EmailAddress)
        KeyboardType.Phone -> listOf(AutofillType.PhoneNumber)
        else -> listOf()
    }
}
