/*
 * Same enabled, no-op setup as AddLocalityButtonPreview1, rendered in both light and dark themes
 * by @PreviewLightDark.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun AddLocalityButtonPreview2() {
    AddLocalityButton(
        modifier = Modifier,
        enabled = true,
        onClick = {},
    )
}
