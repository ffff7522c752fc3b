/*
 * Holds seven fixed composable lambdas: one draws the pro banner image at three grid units, and
 * the other six render TextInputField with fixed arguments. The six field variants differ only in
 * value, suffix, enabled and isError, so empty versus filled, enabled versus disabled, the error
 * state and a missing suffix each get their own lambda. Every field lambda passes a no-op
 * onValueChange, so typing never changes the shown value.
 */
package ch.tutti.common.ui.compose.widgets.input_fields

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * As a Kotlin object, its lambdas are created once on first use and reused on every access.
 */
internal object ComposableSingletonsTextInputFieldKt {
    // Tutti pro badge shown as trailing content
    internal val lambda_1: @Composable (() -> Unit) = {
        Image(
            painterResource(R.drawable.ic_product_pro_banner),
            null,
            Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT)
        )
    }

    // Preview variants of the text input field
    internal val lambda_2: @Composable (() -> Unit) = {
        TextInputField(
            value = "",
            suffix = "CHF",
            onValueChange = {},
            label = "MIN",
            isError = false,
            enabled = true,
            singleLine = true
        )
    }

    /**
     * Filled and enabled; the same arguments as lambda_2 except value.
     */
    internal val lambda_3: @Composable (() -> Unit) = {
        TextInputField(
            value = "123",
            suffix = "CHF",
            onValueChange = {},
            label = "MIN",
            isError = false,
            enabled = true,
            singleLine = true
        )
    }

    /**
     * Filled but disabled.
     */
    internal val lambda_4: @Composable (() -> Unit) = {
        TextInputField(
            value = "123",
            suffix = "CHF",
            onValueChange = {},
            label = "MIN",
            isError = false,
            enabled = false,
            singleLine = true
        )
    }

    /**
     * Empty and disabled, pairing with lambda_4 to cover both disabled states.
     */
    internal val lambda_5: @Composable (() -> Unit) = {
        TextInputField(
            value = "",
            suffix = "CHF",
            onValueChange = {},
            label = "MIN",
            isError = false,
            enabled = false,
            singleLine = true
        )
    }

    /**
     * Filled and enabled with isError set to true.
     */
    internal val lambda_6: @Composable (() -> Unit) = {
        TextInputField(
            value = "123",
            suffix = "CHF",
            onValueChange = {},
            label = "MIN",
            isError = true,
            enabled = true,
            singleLine = true
        )
    }

    /**
     * The only variant with a null suffix, shown with an empty value.
     */
    internal val lambda_7: @Composable (() -> Unit) = {
        TextInputField(
            value = "",
            suffix = null,
            onValueChange = {},
            label = "MIN",
            isError = false,
            enabled = true,
            singleLine = true
        )
    }

}
