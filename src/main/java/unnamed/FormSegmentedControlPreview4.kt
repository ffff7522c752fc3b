/*
 * Same two options and "fun" current value as FormSegmentedControlPreview2, with isRequired true
 * as the only change, so the required flag can be compared with that optional case in light and
 * dark themes.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.SegmentedOptionUiModel

@PreviewLightDark
@Composable
fun FormSegmentedControlPreview4() {
    FormSegmentedControl(
        isRequired = true,
        options =
            listOf(
                SegmentedOptionUiModel(
                    key = "test",
                    label = "fun",
                    value = "Test no",
                ),
                SegmentedOptionUiModel(
                    key = "fun",
                    label = "time",
                    value = "Fun stuff",
                ),
            ),
        hasAppliedCorners = false,
        currentValue =
            SegmentedOptionUiModel(
                key = "fun",
                label = "time",
                value = "Fun stuff",
            ),
        setNewValue = {},
    )
}
