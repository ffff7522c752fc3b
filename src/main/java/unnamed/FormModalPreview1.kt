/*
 * Renders FormModal closed, optional and not loading, with no error and the value "Select farbe";
 * setIsModalVisible does nothing.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormModalPreview1() {
    FormModal(
        isModalVisible = false,
        isRequired = false,
        fieldLabel = "Farbe",
        isLoading = false,
        value = "Select farbe",
        error = null,
        setIsModalVisible = {},
        onValueChange = {},
    )
}
