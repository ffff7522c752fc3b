/*
 * Renders FormSwitch optional and on; the no-op setValue keeps value fixed at true.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormSwitchPreview2() {
    FormSwitch(
        isRequired = false,
        fieldLabel = "Switch",
        value = true,
        setValue = {},
    )
}
