/*
 * Renders FormSegmentedControl with two different options, keys "test" and "fun", and a
 * currentValue built as a new object equal in every field to the second option.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.SegmentedOptionUiModel

@PreviewLightDark
@Composable
fun FormSegmentedControlPreview2() {
    // Optional, without applied corners and with a no-op setNewValue, so currentValue stays on the
    // "fun" entry.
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
