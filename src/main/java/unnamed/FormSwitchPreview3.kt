/*
 * Renders FormSwitch required and on, pairing isRequired with a true value; setValue does nothing.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormSwitchPreview3() {
    FormSwitch(
        isRequired = true,
        fieldLabel = "Switch",
        value = true,
        setValue = {},
    )
}
