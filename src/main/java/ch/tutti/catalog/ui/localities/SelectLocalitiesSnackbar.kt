/*
 * Shows an indefinite error snackbar with a retry action; choosing retry repeats the locality
 * search with the search bar's text as it stands at that moment.
 */
package ch.tutti.catalog.ui.localities

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.MutableState

private suspend fun showSomethingWentWrongSnackbar(
    scaffoldState: ScaffoldState,
    somethingWentWrongText: String,
    retryText: String,
    viewModel: SelectLocalitiesScreenViewModel,
    searchBarText: MutableState<String>,
) {
    // Dismissing first keeps the new snackbar from queuing behind an indefinite one that might
    // never close.
    scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
    when (
        scaffoldState.snackbarHostState.showSnackbar(
            message = somethingWentWrongText,
            actionLabel = retryText,
            duration = SnackbarDuration.Indefinite,
        )
    ) {
        SnackbarResult.Dismissed -> Unit
        SnackbarResult.ActionPerformed -> viewModel.onSearchLocalities(searchBarText.value)
    }
}
