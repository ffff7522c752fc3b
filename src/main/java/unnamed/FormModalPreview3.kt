/*
 * Renders FormModal closed and required with a non-null error string, where the other FormModal
 * previews pass null for error.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormModalPreview3() {
    FormModal(
        isModalVisible = false,
        isRequired = true,
        fieldLabel = "Farbe",
        error = "Error, too much fun!",
        isLoading = false,
        value = "Select farbe",
        setIsModalVisible = {},
        onValueChange = {},
    )
}
