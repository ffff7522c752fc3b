package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

/**
 * Not fetching and clickCount 0: the idle slider before the location button is used.
 */
@PreviewLightDark
@Composable
fun FormRadiusSliderPreview2() {
    FormRadiusSlider(
        modifier = Modifier,
        isFetchingCurrentLocation = false,
        onCurrentLocationClick = {},
        clickCount = 0,
    )
}
