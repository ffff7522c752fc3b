/*
 * Same required, loading, three-option setup as FormGroupPreview2, but with error true and a
 * one-entry message list, so both error inputs are set together.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormGroupPreview3() {
    FormGroup(
        modifier = Modifier.fillMaxWidth(),
        isRequired = true,
        isLoading = true,
        error = true,
        message = listOf("This is an error"),
        label = "Fun label",
        options = listOf("Select name", "Fun street 1234", "+10101001010"),
        onValueChange = {},
        onClick = {},
    )
}
