/*
 * Renders the search suggestion screen: a search bar in the top bar and a scrolling list of
 * suggestions below it. The screen keeps no state of its own apart from a focus requester.
 * Everything shown comes from SearchSuggestionViewState, and every user action becomes a
 * SearchSuggestionEvent passed to onViewEvent. Each suggestion title becomes an AnnotatedString
 * whose highlighted spans are drawn bold by a private extension.
 */
package ch.tutti.search.suggestions.ui.screens.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccessTime
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.search.suggestions.ui.screens.search.model.HighlightedSpan
import ch.tutti.search.suggestions.ui.screens.search.widgets.SearchBar
import ch.tutti.search.suggestions.ui.screens.search.widgets.SearchSuggestionItem

/**
 * The opt-in covers animateItemPlacement, which the foundation library marks as experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchSuggestionScreen(
    state: SearchSuggestionViewState,
    onViewEvent: (SearchSuggestionEvent) -> Unit
) {
    // remember keeps one FocusRequester across recompositions, so the modifier on SearchBar and
    // the effect below use the same instance.
    val focusRequester = remember { FocusRequester() }

    // Keyed on a constant, so the effect runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(true) {
        // The effect runs after composition is applied, when the requester is already attached to
        // SearchBar through its modifier, so the bar gets focus when the screen opens.
        focusRequester.requestFocus()
    }

    // The callbacks are wrapped in remember(onViewEvent), so SearchBar gets the same lambda
    // instances while onViewEvent is unchanged.
    Scaffold(
        topBar = {
            SearchBar(
                placeholder = stringResource(ch.tutti.search.suggestion.R.string.search_hint),
                initialSearchTerm = state.searchTerm,
                onBackClicked = remember(onViewEvent) { { onViewEvent(SearchSuggestionEvent.BackClicked) } },
                onSearchClicked = remember(onViewEvent) {
                    { searchTerm: String -> onViewEvent(SearchSuggestionEvent.SearchBySearchTerm(searchTerm)) }
                },
                onSearchTermChanged = remember(onViewEvent) {
                    { searchTerm: String -> onViewEvent(SearchSuggestionEvent.SearchTermChanged(searchTerm)) }
                },
                modifier = Modifier.focusRequester(focusRequester)
            )
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                color = ProductTheme.colors.surface
            ) {
                // contentPadding adds the top gap inside the scrollable content, so it scrolls
                // away with the first item.
                LazyColumn(
                    contentPadding = PaddingValues(
                        top = ProductTheme.dimensions.TWO_GRID_UNIT
                    )
                ) {
                    // Keying by id.value lets items keep their identity when the list changes,
                    // which animateItemPlacement needs to animate moves; ids must be unique within
                    // state.items.
                    items(
                        items = state.items,
                        key = { it.id.value }
                    ) { uiModel ->
                        SearchSuggestionItem(
                            searchTerm = AnnotatedString(
                                uiModel.highlightedTitle.value,
                                uiModel.highlightedTitle.spans.toBoldSpanStyles()
                            ),
                            description = uiModel.description,
                            leadingIcon = if (uiModel.deletable) {
                                // One deletable flag drives both the clock icon and the delete
                                // button.
                                Icons.Rounded.AccessTime
                            } else {
                                Icons.Rounded.Search
                            },
                            showDeleteButton = uiModel.deletable,
                            onDeleteClicked = {
                                onViewEvent(SearchSuggestionEvent.SearchTermDeleteClick(uiModel))
                            },
                            onItemClicked = {
                                onViewEvent(SearchSuggestionEvent.SearchBySuggestion(uiModel))
                            },
                            modifier = Modifier.animateItemPlacement()
                        )
                    }
                }
            }
        }
    )
}

/**
 * Each span becomes a bold range with an exclusive end, so for the title "Hello" a span from 0 to
 * 3 bolds "Hel". An empty list leaves the title unstyled.
 */
private fun List<HighlightedSpan>.toBoldSpanStyles(): List<AnnotatedString.Range<SpanStyle>> =
    map { span ->
        AnnotatedString.Range(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ),
            span.startIndex,
            span.endIndex
        )
    }


@Composable
@Preview
fun PreviewSearchSuggestionScreen() {
    // Only searchTerm is set, so every other state property takes its default, and the empty
    // lambda ignores all events.
    SearchSuggestionScreen(
        state = SearchSuggestionViewState(searchTerm = "Hello")
    ) {}
}
