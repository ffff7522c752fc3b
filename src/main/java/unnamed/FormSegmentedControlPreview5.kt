/*
 * Same options and current value as FormSegmentedControlPreview2, with hasAppliedCorners true as
 * the only change, so the corner flag is set apart from every other input; isRequired stays false
 * and setNewValue is a no-op.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.SegmentedOptionUiModel

@PreviewLightDark
@Composable
fun FormSegmentedControlPreview5() {
    FormSegmentedControl(
        isRequired = false,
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
        hasAppliedCorners = true,
        currentValue =
            SegmentedOptionUiModel(
                key = "fun",
                label = "time",
                value = "Fun stuff",
            ),
        setNewValue = {},
    )
}
