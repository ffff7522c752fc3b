/*
 * Holds one fixed composable: an image placeholder labelled "Add a photo" whose click does
 * nothing.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

internal object `ComposableSingletons$ImagePlaceholderKt` {

    internal val lambda_1: @UiComposable @Composable () -> Unit = {
        ImagePlaceholder(label = "Add a photo", onClick = {})
    }
}
