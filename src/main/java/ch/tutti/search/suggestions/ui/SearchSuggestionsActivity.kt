package ch.tutti.search.suggestions.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.result.SearchQueryResult
import ch.tutti.search.suggestions.ui.screens.search.SearchSuggestionEffect
import ch.tutti.search.suggestions.ui.screens.search.SearchSuggestionEvent
import ch.tutti.search.suggestions.ui.screens.search.SearchSuggestionScreen
import ch.tutti.search.suggestions.ui.screens.search.SearchSuggestionViewModel
import ch.tutti.ui.viewmodel.collectEffect
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Type-ahead search: starts with the term under [SEARCH_QUERY_KEY] and returns a [SearchQueryResult]
 * under [SEARCH_QUERY_RESULT_KEY].
 */
class SearchSuggestionsActivity : AppCompatActivity() {

    private val viewModel: SearchSuggestionViewModel by viewModel {
        parametersOf(intent.getStringExtra(SEARCH_QUERY_KEY).orEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the suggestions (recent searches for an empty term) are asked for as the screen opens, not kept from the last screen
        if (savedInstanceState == null) viewModel.onNewEvent(SearchSuggestionEvent.SearchTermChanged(viewModel.currentState.searchTerm))
        setContent {
            AppTheme {
                val state = viewModel.viewState.collectAsState(viewModel.currentState)
                SearchSuggestionScreen(state.value, viewModel::onNewEvent)
            }
        }
        viewModel.viewEffects.collectEffect(this) { effect ->
            when (effect) {
                SearchSuggestionEffect.NavigateBack -> finish()
                is SearchSuggestionEffect.DeliverResultBySearchTerm ->
                    deliver(SearchQueryResult(effect.searchTerm, null, null, null))
                is SearchSuggestionEffect.DeliverResultBySuggestion ->
                    deliver(
                        SearchQueryResult(
                            inputQuery = effect.searchTerm,
                            selectedQuery = effect.item.highlightedTitle.value,
                            selectedCategory = effect.item.description,
                            selectedSearchToken = effect.item.token.value,
                        )
                    )
            }
        }
    }

    private fun deliver(result: SearchQueryResult) {
        setResult(RESULT_OK, Intent().putExtra(SEARCH_QUERY_RESULT_KEY, result))
        finish()
    }

    companion object {
        const val SEARCH_QUERY_KEY = "SEARCH_QUERY_KEY"
        const val SEARCH_QUERY_RESULT_KEY = "SEARCH_QUERY_RESULT_KEY"
    }
}
