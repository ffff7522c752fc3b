/*
 * Holds four composable lambdas as static fields, so each one is built once and then shared. They
 * are a back-arrow icon, a snackbar slot that hands its data to ErrorSnackBar, and a submit label
 * for a row slot. The fourth is a ScreenContent call fed a fixed search result and callbacks that
 * do nothing. Colours and typography are read from ProductTheme while composing, so they follow
 * the theme that wraps the caller.
 */
package ch.tutti.catalog.ui.localities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ch.tutti.catalog.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ErrorSnackBar
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId

internal object ComposableSingletonsSelectLocalitiesScreenKt {
    @JvmField
    val lambda_1: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Sharp.ArrowBack,
                contentDescription = "Back",
                tint = ProductTheme.colors.onBackground,
            )
        }

    /**
     * Takes the SnackbarData supplied by the snackbar host and passes it on unchanged, so every
     * snackbar shown through this slot is drawn by ErrorSnackBar.
     */
    @JvmField
    val lambda_2: @Composable (SnackbarData) -> Unit =
        @Composable { snackBarData ->
            ErrorSnackBar(snackBarData)
        }

    /**
     * The RowScope receiver lets this lambda fill a content slot that lays its children out in a
     * row, such as a Material button's content.
     */
    @JvmField
    val lambda_3: @Composable RowScope.() -> Unit =
        @Composable {
            // The style copies body1 and replaces only its colour with the theme's surface colour,
            // so the font settings stay those of body1.
            Text(
                text = stringResource(R.string.submit),
                style =
                    ProductTheme.typography.body1.copy(
                        color = ProductTheme.colors.surface,
                    ),
            )
        }

    @JvmField
    val lambda_4: @Composable () -> Unit =
        @Composable {
            // Builds a fixed search state with query "Ba", two localities in results, an empty
            // currentResults list and numberOfResults set to 5. That count is given separately and
            // does not come from either list.
            val searchResult =
                SelectLocalitiesScreenState.SearchResult(
                    currentResults = emptyList(),
                    numberOfResults = 5,
                    results =
                        listOf(
                            Locality(
                                id = LocalityId("1"),
                                placeName = "Bagel",
                                cantonShortName = "Canton",
                                postalCode = null,
                            ),
                            Locality(
                                id = LocalityId("1"),
                                placeName = "Bazel",
                                cantonShortName = "Canton",
                                postalCode = null,
                            ),
                        ),
                    query = "Ba",
                )

            // Every callback is an empty lambda, so typing, selecting, removing, adding all or
            // deleting all changes nothing here. The screen keeps showing the fixed searchResult
            // and an empty selection.
            ScreenContent(
                topBarTitle = "Select locations",
                searchTermFieldLabel = "",
                navigateBack = {},
                updateSearchTerm = {},
                selectLocality = {},
                searchResult = searchResult,
                selectedLocalities = emptyList(),
                removeLocality = {},
                addAllLocalities = {},
                deleteAllLocalities = {},
                submitButtonLabel = "Reset",
            )
        }
}
