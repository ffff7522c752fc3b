/*
 * Renders FormSegmentedControl with five options: one with key "test" and four identical "fun"
 * entries, so keys repeat across segments. currentValue matches the first, unique entry in every
 * field, which keeps the chosen option apart from the duplicates.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.SegmentedOptionUiModel

@PreviewLightDark
@Composable
fun FormSegmentedControlPreview3() {
    // Five segments against two in FormSegmentedControlPreview2 put more entries into one control;
    // setNewValue is a no-op, so the "test" value stays fixed.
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
                SegmentedOptionUiModel(
                    key = "fun",
                    label = "time",
                    value = "Fun stuff",
                ),
                SegmentedOptionUiModel(
                    key = "fun",
                    label = "time",
                    value = "Fun stuff",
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
                key = "test",
                label = "fun",
                value = "Test no",
            ),
        setNewValue = {},
    )
}
