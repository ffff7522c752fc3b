package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

/**
 * clickCount 2 with fetching off shows the slider after repeated location clicks.
 */
@PreviewLightDark
@Composable
fun FormRadiusSliderPreview3() {
    FormRadiusSlider(
        modifier = Modifier,
        isFetchingCurrentLocation = false,
        onCurrentLocationClick = {},
        clickCount = 2,
    )
}
