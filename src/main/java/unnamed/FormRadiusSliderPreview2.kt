package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

/**
 * Enabled and starting at 0: the idle slider before a radius is chosen.
 */
@PreviewLightDark
@Composable
fun FormRadiusSliderPreview2() {
    FormRadiusSlider(
        modifier = Modifier,
        onValueChanged = {},
        initialValue = 0,
    )
}
