/*
 * Renders FormSwitch optional and off, labelled "Switch"; the no-op setValue keeps value false.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormSwitchPreview1() {
    FormSwitch(
        isRequired = false,
        fieldLabel = "Switch",
        value = false,
        setValue = {},
    )
}
