package ch.tutti.pdp.ui.phone

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import ch.tutti.common.ui.compose.theme.AppTheme

// Preview content: the phone options screen inside a surface, with a no-op event handler.
@Preview
@Composable
private fun PhoneOptionsScreenPreview() {
    // The screen needs AppTheme and a Surface to draw with the app's colours and background, as it
    // does in the dialog.
    AppTheme {
        Surface {
            PhoneOptionsScreen(onViewEvent = {})
        }
    }
}
