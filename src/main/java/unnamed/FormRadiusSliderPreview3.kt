package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

/**
 * Enabled and starting at 0, with a no-op onValueChanged.
 */
@PreviewLightDark
@Composable
fun FormRadiusSliderPreview3() {
    FormRadiusSlider(
        modifier = Modifier,
        onValueChanged = {},
        initialValue = 0,
    )
}
