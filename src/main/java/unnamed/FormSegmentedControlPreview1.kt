/*
 * Renders FormSegmentedControl with two options that are equal in key, label and value, and no
 * current value. It is optional and without applied corners; setNewValue is a no-op, so
 * currentValue stays null.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.SegmentedOptionUiModel

@PreviewLightDark
@Composable
fun FormSegmentedControlPreview1() {
    FormSegmentedControl(
        isRequired = false,
        options =
            listOf(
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
        currentValue = null,
        setNewValue = {},
    )
}
