/*
 * Holds one fixed composable: the close icon from the drawable resources, tinted with the base50
 * shade and described as "Remove image" for accessibility services.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable
import androidx.compose.ui.res.painterResource
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.atom.AtomColors

internal object `ComposableSingletons$MediaImageKt` {

    internal val lambda_1: @UiComposable @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.ic_close), contentDescription = "Remove image", tint = AtomColors.Shades.base50)
    }
}
