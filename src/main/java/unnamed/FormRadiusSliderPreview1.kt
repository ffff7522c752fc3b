package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

/**
 * Location is being fetched and clickCount is 0, the state right after the first request.
 */
@PreviewLightDark
@Composable
fun FormRadiusSliderPreview1() {
    FormRadiusSlider(
        modifier = Modifier,
        isFetchingCurrentLocation = true,
        onCurrentLocationClick = {},
        clickCount = 0,
    )
}
