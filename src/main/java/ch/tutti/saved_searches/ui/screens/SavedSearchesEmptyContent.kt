/*
 * Shows a fixed message inside a Surface for the case with no saved searches, plus a preview that
 * renders it in the IDE.
 */
package ch.tutti.saved_searches.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
internal fun SavedSearchesEmptyContent() {
    // Surface supplies the theme's background and content colour for the text.
    Surface {
        Text(
            text = "No Saved Searches yet",
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview
@Composable
internal fun PreviewSavedSearchesEmptyContent() {
    SavedSearchesEmptyContent()
}
