/*
 * Renders FormGroup as required and loading, with three options and no error, so both flags can be
 * set against FormGroupPreview1's plain state.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormGroupPreview2() {
    FormGroup(
        modifier = Modifier.fillMaxWidth(),
        isRequired = true,
        isLoading = true,
        error = false,
        message = listOf<String>(),
        label = "Fun label",
        options = listOf("Select name", "Fun street 1234", "+10101001010"),
        onValueChange = {},
        onClick = {},
    )
}
