/*
 * Renders FormGroup in its plain state in light and dark themes: optional, not loading, no error,
 * an empty message list and a single option.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormGroupPreview1() {
    FormGroup(
        modifier = Modifier.fillMaxWidth(),
        isRequired = false,
        isLoading = false,
        error = false,
        message = listOf<String>(),
        label = "Fun label",
        options = listOf("Select farbe"),
        onValueChange = {},
        onClick = {},
    )
}
