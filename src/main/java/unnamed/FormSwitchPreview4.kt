/*
 * Renders FormSwitch required and off, completing all four combinations of isRequired and value
 * across these previews.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormSwitchPreview4() {
    FormSwitch(
        isRequired = true,
        fieldLabel = "Switch",
        value = false,
        setValue = {},
    )
}
