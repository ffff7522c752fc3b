/*
 * Same as FormModalPreview1 except isModalVisible is true, giving the open state; the no-op
 * setIsModalVisible keeps that flag true.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormModalPreview2() {
    FormModal(
        isModalVisible = true,
        isRequired = false,
        fieldLabel = "Farbe",
        isLoading = false,
        value = "Select farbe",
        error = null,
        setIsModalVisible = {},
        onValueChange = {},
    )
}
