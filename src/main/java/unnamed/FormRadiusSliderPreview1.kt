package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

/**
 * Enabled and starting at 0: the slider as it first shows when no radius is set yet.
 */
@PreviewLightDark
@Composable
fun FormRadiusSliderPreview1() {
    FormRadiusSlider(
        modifier = Modifier,
        onValueChanged = {},
        initialValue = 0,
    )
}
