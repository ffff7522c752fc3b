/*
 * Wires the search-suggestions feature into Koin. The use cases share one repository, which wraps
 * one remote data source. That data source is built from three network requests, picked by name.
 * All three requests share a single Apollo client, created from the app's OkHttpClient and
 * ApiConfigProvider. Each binding is resolved only when first requested, so anything pulled in
 * with get(), such as ConnectionChecker or PreferencesRepository, must be declared in a module
 * loaded alongside this one.
 */
package ch.tutti.search.suggestions

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.search.suggestions.data.datasource.remote.SearchSuggestionRemoteDataSource
import ch.tutti.search.suggestions.data.datasource.remote.SearchSuggestionRemoteDataSourceImpl
import ch.tutti.search.suggestions.data.network.apollo.createApolloClient
import ch.tutti.search.suggestions.data.network.request.GetSearchSuggestionsNetworkRequest
import ch.tutti.search.suggestions.data.network.request.ReportChosenSearchSuggestionNetworkRequest
import ch.tutti.search.suggestions.data.network.request.ReportDeletedSearchSuggestionNetworkRequest
import ch.tutti.search.suggestions.data.repository.SearchSuggestionsRepositoryImpl
import ch.tutti.search.suggestions.domain.repository.SearchSuggestionsRepository
import ch.tutti.search.suggestions.domain.usecases.DeleteSearchSuggestion
import ch.tutti.search.suggestions.domain.usecases.FetchSearchSuggestions
import ch.tutti.search.suggestions.domain.usecases.GetSearchSuggestions
import ch.tutti.search.suggestions.domain.usecases.ReportChosenSearchSuggestion
import ch.tutti.search.suggestions.domain.usecases.ReportDeletedSearchSuggestion
import ch.tutti.search.suggestions.ui.screens.mappers.SearchSuggestionUiModelMapper
import ch.tutti.search.suggestions.ui.screens.search.SearchSuggestionViewModel

import com.apollographql.apollo3.ApolloClient

import okhttp3.OkHttpClient

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val searchSuggestionsModule = module {

    // As a factory, each resolution builds a new use case, but every one of them receives the same
    // singleton repository.
    factory {
        GetSearchSuggestions(get<SearchSuggestionsRepository>())
    }

    factory {
        FetchSearchSuggestions(
            preferencesRepository = get<PreferencesRepository>(),
            searchSuggestionsRepository = get<SearchSuggestionsRepository>(),
        )
    }

    factory {
        DeleteSearchSuggestion(get<SearchSuggestionsRepository>())
    }

    factory {
        ReportChosenSearchSuggestion(get<SearchSuggestionsRepository>())
    }

    factory {
        ReportDeletedSearchSuggestion(get<SearchSuggestionsRepository>())
    }

    // Data
    single<SearchSuggestionsRepository> {
        // Declared as a single, so the use cases, the view model chain and the factory near the
        // end all work against one repository instance.
        SearchSuggestionsRepositoryImpl(
            searchSuggestionRemoteDataSource = get<SearchSuggestionRemoteDataSource>(),
        )
    }
    // All three requests are registered under the same NetworkRequest<*, *> type, so the qualifier
    // is the only thing that tells them apart. The arguments are passed by position.
    single<SearchSuggestionRemoteDataSource> {
        SearchSuggestionRemoteDataSourceImpl(
            get(named("get-search-suggestions")),
            get(named("report-chosen-search-suggestion")),
            get(named("report-deleted-search-suggestion")),
        )
    }

    // Each request is a factory. Because the data source is a single, these requests are normally
    // built only once, when the data source is created.
    factory<NetworkRequest<*, *>>(named("get-search-suggestions")) {
        GetSearchSuggestionsNetworkRequest(
            connectionChecker = get<ConnectionChecker>(),
            apolloClient = get<ApolloClient>(named("search-suggestions-apollo")),
        )
    }

    factory<NetworkRequest<*, *>>(named("report-chosen-search-suggestion")) {
        ReportChosenSearchSuggestionNetworkRequest(
            connectionChecker = get<ConnectionChecker>(),
            apolloClient = get<ApolloClient>(named("search-suggestions-apollo")),
        )
    }

    factory<NetworkRequest<*, *>>(named("report-deleted-search-suggestion")) {
        ReportDeletedSearchSuggestionNetworkRequest(
            connectionChecker = get<ConnectionChecker>(),
            apolloClient = get<ApolloClient>(named("search-suggestions-apollo")),
        )
    }

    // The qualifier keeps this client separate from any other ApolloClient binding. As a single,
    // it is shared by all three requests.
    single<ApolloClient>(named("search-suggestions-apollo")) {
        createApolloClient(
            okHttpClient = get<OkHttpClient>(),
            configProvider = get<ApiConfigProvider>(),
        )
    }

    // UI
    factory {
        SearchSuggestionUiModelMapper()
    }
    // This binds whatever getSearchSuggestions() returns, under its inferred type. The repository
    // method is called again on every resolution.
    factory {
        get<SearchSuggestionsRepository>().getSearchSuggestions()
    }
    // The caller must supply the term when resolving, for example parametersOf("bike"), which
    // becomes initialTerm "bike". Without a parameter, the destructuring fails.
    viewModel { (userChoice: String) ->
        SearchSuggestionViewModel(
            initialTerm = userChoice,
            uiModelMapper = get<SearchSuggestionUiModelMapper>(),
            getSearchSuggestions = get<GetSearchSuggestions>(),
            fetchSearchSuggestions = get<FetchSearchSuggestions>(),
            deleteSearchSuggestion = get<DeleteSearchSuggestion>(),
            reportChosenSearchSuggestion = get<ReportChosenSearchSuggestion>(),
        )
    }
}
