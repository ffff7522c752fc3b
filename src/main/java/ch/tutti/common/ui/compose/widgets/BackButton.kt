/*
 * Provides a back-arrow icon button whose click is handled by the caller, plus two private
 * composable lambdas that render it with a fixed shade and with the default tint.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun BackButton(
    tint: Color = LocalContentColor.current.copy(LocalContentAlpha.current),
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.testTag("back_button")
    ) {
        Icon(
            imageVector = Icons.Rounded.ArrowBack,
            contentDescription = "Back",
            tint = tint
        )
    }
}

private val backButtonTintedPreview: @Composable () -> Unit = {
    BackButton(
        tint = AtomColors.Shades.base50,
        onClick = {},
    )
}

private val backButtonDefaultTintPreview: @Composable () -> Unit = {
    BackButton(
        onClick = {},
    )
}
