/*
 * Wires the saved-searches feature into Koin, with a view model and use cases on top and one
 * repository beneath them that combines a remote GraphQL datasource with a local DataStore-backed
 * one. The remote datasource is built from four network requests that share one named Apollo
 * client, and each request is looked up by its qualifier. The repository singleton is also bound
 * under a clearable qualifier, so both bindings reach the same object. Koin resolves these
 * definitions lazily, so their order does not matter, but each qualifier string must match between
 * provider and consumer.
 */
package ch.tutti.saved_searches

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import ch.tutti.common_domain.repositories.ClearableRepository
import ch.tutti.common_domain.repositories.SavedSearchesRepository
import ch.tutti.common_domain.usecases.RefreshSavedSearches
import ch.tutti.common_domain.usecases.saved_searches.GetSavedSearches
import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.saved_searches.data.datasource.local.LocalSavedSearchesDatasource
import ch.tutti.saved_searches.data.datasource.local.LocalSavedSearchesDatasourceImpl
import ch.tutti.saved_searches.data.datasource.local.mapper.SavedSearchEntityToSavedSearchMapper
import ch.tutti.saved_searches.data.datasource.local.mapper.SavedSearchToSavedSearchEntityMapper
import ch.tutti.saved_searches.data.datasource.remote.RemoteSavedSearchDatasourceImpl
import ch.tutti.saved_searches.data.datasource.remote.RemoteSavedSearchesDatasource
import ch.tutti.saved_searches.data.datasource.remote.apollo.createApolloClient
import ch.tutti.saved_searches.data.datasource.remote.network_request.CreateSavedSearchNetworkRequest
import ch.tutti.saved_searches.data.datasource.remote.network_request.DeleteSavedSearchNetworkRequest
import ch.tutti.saved_searches.data.datasource.remote.network_request.GetSavedSearchesNetworkRequest
import ch.tutti.saved_searches.data.datasource.remote.network_request.MarkReadSavedSearchNetworkRequest
import ch.tutti.saved_searches.data.repository.SavedSearchesRepositoryImpl
import ch.tutti.saved_searches.domain.tracker.SavedSearchesTracker
import ch.tutti.saved_searches.domain.usecase.DeleteSavedSearch
import ch.tutti.saved_searches.domain.usecase.MarkReadSavedSearch
import ch.tutti.saved_searches.ui.screens.SavedSearchesViewModel
import com.apollographql.apollo3.ApolloClient
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The delegate keeps one DataStore per process for this file name, and the name must stay unique
 * because two active DataStores on the same file throw.
 */
val Context.savedSearchesDataStore: DataStore<Preferences> by preferencesDataStore(name = "saved-searches-preferences")

val savedSearchesModule: Module = module {
    viewModelOf(::SavedSearchesViewModel)

    // Each factoryOf builds a new instance on every injection and resolves the constructor
    // parameters by type from this or other modules.
    factoryOf(::SavedSearchesTracker)

    factoryOf(::RefreshSavedSearches)
    factoryOf(::MarkReadSavedSearch)
    factoryOf(::GetSavedSearches)
    factoryOf(::DeleteSavedSearch)

    // Registered as a single so every consumer, including the clearable binding below, gets the
    // same repository instance.
    single<SavedSearchesRepository> {
        SavedSearchesRepositoryImpl(get<RemoteSavedSearchesDatasource>(), get<LocalSavedSearchesDatasource>())
    }
    // Exposes the same repository instance under the clearable contract
    single<ClearableRepository>(named("clearable-saved-searches-repository")) {
        // The cast requires the implementation to also implement ClearableRepository, or resolving
        // this binding throws ClassCastException.
        get<SavedSearchesRepository>() as ClearableRepository
    }

    single<LocalSavedSearchesDatasource> {
        val dataStore = androidContext().savedSearchesDataStore
        val entityToSavedSearchMapper = get<SavedSearchEntityToSavedSearchMapper>()
        val savedSearchToEntityMapper = get<SavedSearchToSavedSearchEntityMapper>()
        // The arguments are positional, so the to-entity mapper goes before the from-entity
        // mapper, which is the reverse of the lookups above.
        LocalSavedSearchesDatasourceImpl(dataStore, savedSearchToEntityMapper, entityToSavedSearchMapper)
    }
    factoryOf(::SavedSearchEntityToSavedSearchMapper)
    factoryOf(::SavedSearchToSavedSearchEntityMapper)

    single<RemoteSavedSearchesDatasource> {
        // All four requests share the type NetworkRequest<*, *>, so only the qualifier picks each
        // one, and swapping two qualifiers here would still compile but would inject the wrong
        // request.
        RemoteSavedSearchDatasourceImpl(
            get(named("get-saved-searches-network-request")),
            get(named("create-saved-search-network-request")),
            get(named("delete-saved-search-network-request")),
            get(named("mark-read-saved-search-network-request"))
        )
    }
    // A single client, built from the shared OkHttpClient and ApiConfigProvider, is reused by all
    // four requests.
    single(named("saved-searches-apollo")) {
        createApolloClient(okHttpClient = get<OkHttpClient>(), configProvider = get<ApiConfigProvider>())
    }
    // This is a factory, so each resolution builds a new request object that wraps the shared
    // Apollo client.
    factory<NetworkRequest<*, *>>(named("get-saved-searches-network-request")){
        GetSavedSearchesNetworkRequest(
            apolloClient = get<ApolloClient>(named("saved-searches-apollo")),
            connectionChecker =  get<ConnectionChecker>()
        )
    }
    factory<NetworkRequest<*, *>>(named("create-saved-search-network-request")){
        CreateSavedSearchNetworkRequest(
            apolloClient = get<ApolloClient>(named("saved-searches-apollo")),
            connectionChecker =  get<ConnectionChecker>()
        )
    }
    factory<NetworkRequest<*, *>>(named("mark-read-saved-search-network-request")){
        MarkReadSavedSearchNetworkRequest(
            apolloClient = get<ApolloClient>(named("saved-searches-apollo")),
            connectionChecker =  get<ConnectionChecker>()
        )
    }
    factory<NetworkRequest<*, *>>(named("delete-saved-search-network-request")){
        DeleteSavedSearchNetworkRequest(
            apolloClient = get<ApolloClient>(named("saved-searches-apollo")),
            connectionChecker =  get<ConnectionChecker>()
        )
    }
}
