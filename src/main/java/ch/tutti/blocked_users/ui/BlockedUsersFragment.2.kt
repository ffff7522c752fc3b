package ch.tutti.blocked_users.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
internal fun BackIcon() {
    // The label is a fixed English string, so screen readers announce "Back" whatever the app
    // language.
    Icon(
        imageVector = Icons.Rounded.ArrowBack,
        contentDescription = "Back",
        tint = AtomColors.Shades.greyscale30
    )
}
