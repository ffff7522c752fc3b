/*
 * Renders AddLocalityButton enabled with a no-op click handler, once in the light theme and once
 * in the dark theme.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun AddLocalityButtonPreview1() {
    AddLocalityButton(
        modifier = Modifier,
        enabled = true,
        onClick = {},
    )
}
