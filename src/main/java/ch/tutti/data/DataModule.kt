/*
 * Wires the data layer into Koin: datasourceModule binds repository interfaces, legacy Retrofit
 * services, one use case and the tracker, and dataModules groups it with the other data modules
 * for loading. Bindings refer to each other only through type-based get() lookups. So nothing is
 * built when the modules load, and each object is created the first time something resolves its
 * type. Declaration order inside a module never decides construction order.
 */
package ch.tutti.data

import ch.tutti.billing.billingModulePlay
import ch.tutti.data.api.AdReplyApi
import ch.tutti.data.api.FavoritesApi
import ch.tutti.data.api.GoogleMapsLocationApi
import ch.tutti.data.api.ListingsApi
import ch.tutti.data.api.LocationApi
import ch.tutti.data.api.LoginApi
import ch.tutti.data.api.PersonalAdsApi
import ch.tutti.data.api.RegistrationApi
import ch.tutti.data.api.SavedSearchesApi
import ch.tutti.data.api.SubscriptionApi
import ch.tutti.data.api.apiModule
import ch.tutti.data.api.createGoogleMapsLocationApi
import ch.tutti.data.api.network.adaptRxToRetrofit
import ch.tutti.data.cache.cacheModule
import ch.tutti.data.config.RemoteConfigProvider
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.config.configModule
import ch.tutti.data.db.dbModule
import ch.tutti.data.domain.push.pushModule
import ch.tutti.data.domain.subscription.UpdateSubscription
import ch.tutti.data.language.LanguageManager
import ch.tutti.data.language.LanguageManagerProvider
import ch.tutti.data.network.networkModule
import ch.tutti.data.preferences.preferencesModule
import ch.tutti.data.remote.AdAuctionRemoteDataSource
import ch.tutti.data.repository.auction.AdAuctionRepository
import ch.tutti.data.repository.authentication.AuthenticationRepository
import ch.tutti.data.repository.catalog.adreply.AdReplyDataSource
import ch.tutti.data.repository.catalog.adreply.AdReplyRepository
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.catalog.personal.PersonalAdsDataSource
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import ch.tutti.data.repository.filter.FormStateTranslator
import ch.tutti.data.repository.gravity.gravityModule
import ch.tutti.data.repository.location.LocationRepository
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.profile.PublicAccountIdRepositoryLegacyAdapter
import ch.tutti.data.repository.rating.AppRatingRepository
import ch.tutti.data.repository.rating.AppRatingRepositoryLegacyAdapter
import ch.tutti.data.repository.search.SearchDataSource
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.data.repository.search.searchModule
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.data.repository.status.ApplicationStatusDataSource
import ch.tutti.data.repository.status.ApplicationStatusRepository
import ch.tutti.data.repository.status.RepositoryStatusRepository
import ch.tutti.data.repository.subscription.SubscriptionRepository
import ch.tutti.data.repository.survey.SurveyDataSource
import ch.tutti.data.repository.survey.SurveyRepository
import ch.tutti.network.Tracker
import org.koin.android.ext.koin.androidContext
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Koin bindings of the legacy (Rx) repository interfaces that the older screens ask for. Each
 * binding maps an interface to its data source; where the data source moved to the newer
 * common_domain interface, an adapter over that one keeps a single store for both. Every get() is
 * resolved by type from the modules in dataModules, so a binding or constructor parameter with no
 * provider fails only when that dependency is first resolved at runtime.
 */
public val datasourceModule: Module = module {
    // A single caches whatever the first get returns and reuses it for every later request.
    single<ApplicationStatusRepository> { ApplicationStatusDataSource(get()) }
    // Bindings that pass definition = take their factory from a named value instead of an inline
    // lambda. They are still singles, built once on first resolution.
    single<RepositoryStatusRepository>(definition = RepositoryStatusRepositoryDefinition)

    single<SessionRepository>(definition = SessionRepositoryDefinition)
    single<SubscriptionRepository>(definition = SubscriptionRepositoryDefinition)
    single<FavoritesRepository>(definition = FavoritesRepositoryDefinition)
    // Each positional get() is resolved from the type of the matching constructor parameter.
    // Changing a parameter's type in AdReplyDataSource therefore changes which binding gets
    // injected here.
    single<AdReplyRepository> { AdReplyDataSource(get(), get()) }
    // The adapter is created once. It wraps whatever binding its constructor parameter type
    // resolves to when this single is first requested.
    single<AppRatingRepository> { AppRatingRepositoryLegacyAdapter(get()) }
    single<PublicAccountIdRepository> { PublicAccountIdRepositoryLegacyAdapter(get()) }
    // This reuses the LanguageManagerProvider binding under the LanguageManager type, so asking
    // for either type yields what that provider binding returns. If no LanguageManagerProvider is
    // bound, this fails the first time LanguageManager is requested.
    single<LanguageManager> { get<LanguageManagerProvider>() }
    // SurveyDataSource takes three injected values, each chosen by its parameter type at
    // resolution time.
    single<SurveyRepository> { SurveyDataSource(get(), get(), get()) }
    single<SearchRepository> { SearchDataSource(get()) }
    single<LocationRepository>(definition = LocationRepositoryDefinition)
    single<AuthenticationRepository>(definition = AuthenticationRepositoryDefinition)
    single<AdAuctionRepository>(definition = AdAuctionRepositoryDefinition)
    // This is declared after AdAuctionRepository, which is harmless: a lookup by type inside one
    // definition finds a binding anywhere in the loaded modules, whatever its position.
    single<AdAuctionRemoteDataSource>(definition = AdAuctionRemoteDataSourceDefinition)
    single<PersonalAdsRepository> { PersonalAdsDataSource(get(), get()) }
    single<FormStateTranslator>(definition = FormStateTranslatorDefinition)
    // FirebaseRemoteConfig.getInstance() runs only when this single is first resolved. It uses the
    // default Firebase app, which has to be initialized by then or the call throws.
    single<RemoteConfigRepository> { RemoteConfigProvider(get(), FirebaseRemoteConfig.getInstance(), get()) }

    // The legacy Retrofit interfaces, through the Rx adapter that maps failures with
    // ParseNetworkError.
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(ListingsApi::class.java) }
    // Every API interface is its own single, so each create() runs once and its proxy is shared by
    // all callers. The get() passed to adaptRxToRetrofit is resolved by its parameter type.
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(FavoritesApi::class.java) }
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(AdReplyApi::class.java) }
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(SavedSearchesApi::class.java) }
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(SubscriptionApi::class.java) }
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(LocationApi::class.java) }
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(LoginApi::class.java) }
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(RegistrationApi::class.java) }
    single { get<Retrofit>().adaptRxToRetrofit(get()).create(PersonalAdsApi::class.java) }
    // Unlike the entries above, this service is built by createGoogleMapsLocationApi from two
    // injected values rather than through the shared Retrofit adapter chain.
    single<GoogleMapsLocationApi> { createGoogleMapsLocationApi(get(), get()) }

    // A factory, not a single: each injection gets a new UpdateSubscription, though the value it
    // is built from is resolved by type like any other.
    factory { UpdateSubscription(get()) }

    // The legacy screen and event tracker.
    single { Tracker(androidContext(), get(), get(), get()) }
}

/**
 * These modules are loaded together, so a get() in one can be satisfied by a binding declared in
 * another. Removing a module from the list leaves its types unresolvable until first use, when
 * resolution fails at runtime.
 */
val dataModules = listOf(
    datasourceModule,
    apiModule,
    dbModule,
    preferencesModule,
    configModule,
    cacheModule,
    billingModulePlay,
    searchModule,
    gravityModule,
    pushModule,
    networkModule
)
