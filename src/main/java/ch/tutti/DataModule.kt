/*
 * Wires the data layer into Koin by declaring network requests, repositories, data sources and
 * mappers, and groups this module with the other data modules in dataModules. Each network request
 * is registered under the shared type NetworkRequest<*, *> with a string qualifier. Repositories
 * pick theirs up by passing the same qualifier to get(). Definitions are built lazily when first
 * resolved, so their order inside the module does not matter, but every get() needs a matching
 * definition among the modules loaded together. A single gives one shared instance per Koin
 * container, and a factory builds a new instance on each resolution.
 */
package ch.tutti

import ch.tutti.billing.billingModulePlay
import ch.tutti.common.TrackingListingItemMapper
import ch.tutti.common_domain.repositories.AppRatingRepository
import ch.tutti.common_domain.repositories.ApplicationStatusRepository
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.repositories.RepositoryStatusRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.repositories.SurveyRepository
import ch.tutti.common_domain.repositories.placements.DfpRepositoryLegacy
import ch.tutti.data.api.apiModule
import ch.tutti.data.cache.cacheModule
import ch.tutti.data.cipher.cipherModule
import ch.tutti.data.config.configModule
import ch.tutti.data.config.remoteConfigDefaultsModule
import ch.tutti.data.domain.push.pushModule
import ch.tutti.data.language.LanguageManagerProvider
import ch.tutti.data.model.mappers.ProfileEntityMapper
import ch.tutti.data.model.mappers.PublicProfileEntityMapper
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.networkModule
import ch.tutti.data.preferences.preferencesRepositoryModule
import ch.tutti.data.profile.network.MyPaywallNetworkRequest
import ch.tutti.data.remote.favorites.FetchPhoneNumberNetworkRequest
import ch.tutti.data.remote.filterconfig.FilterConfigRemoteDataSource
import ch.tutti.data.remote.filterconfig.FilterConfigRemoteDataSourceImpl
import ch.tutti.data.repository.banner.DfpDataSourceLegacy
import ch.tutti.data.repository.billing.PaymentMethodDataSource
import ch.tutti.data.repository.billing.PaymentMethodRepository
import ch.tutti.data.repository.billing.PurchaseDataSource
import ch.tutti.data.repository.billing.PurchaseRepository
import ch.tutti.data.repository.catalog.listings.ListingInteractionRepository
import ch.tutti.data.repository.catalog.listings.ListingInteractionRepositoryImpl
import ch.tutti.data.repository.catalog.promote.PromoteDataSource
import ch.tutti.data.repository.catalog.promote.PromoteRepository
import ch.tutti.data.repository.notification.FirebaseDeviceTokenProvider
import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository
import ch.tutti.data.repository.profile.FetchPublicProfileNetworkRequest
import ch.tutti.data.repository.profile.FetchUserProfileNetworkRequest
import ch.tutti.data.repository.profile.LogoutUserNetworkRequest
import ch.tutti.data.repository.profile.ProfileRepositoryImpl
import ch.tutti.data.repository.profile.PublicAccountIdDataSource
import ch.tutti.data.repository.profile.RegisterDeviceTokenNetworkRequest
import ch.tutti.data.repository.rating.AppRatingDataSource
import ch.tutti.data.repository.session.SessionDataSource
import ch.tutti.data.repository.status.ApplicationStatusRepositoryImpl
import ch.tutti.data.repository.status.FetchApplicationStatusNetworkRequest
import ch.tutti.data.repository.status.FetchLoginStatusNetworkRequest
import ch.tutti.data.repository.status.RepositoryStateHandler
import ch.tutti.data.repository.status.RepositoryStatusRepositoryImpl
import ch.tutti.data.repository.survey.GetSurveyNetworkRequest
import ch.tutti.data.repository.survey.SurveyRepositoryImpl
import ch.tutti.data.repository.tracking.ItemStatsRepository
import ch.tutti.data.repository.tracking.ItemStatsRepositoryImpl
import ch.tutti.data.repository.tracking.TrackItemViewNetworkRequest
import ch.tutti.mappers.LegacyItemMapper
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.named

/**
 * module { } only records definitions; nothing is constructed until the module is loaded and an
 * instance is requested.
 */
public val datasourceModule: Module = module {

    // One handler per container, and RepositoryStatusRepositoryImpl below receives this same
    // instance through get().
    single { RepositoryStateHandler() }

    // The lookup key is NetworkRequest::class plus the name, and type arguments are erased. A
    // misspelled qualifier therefore fails only at runtime, and a wrong but existing one hands
    // over a request of another type with no compile-time check.
    single<NetworkRequest<*, *>>(named("application-status")) {
        FetchApplicationStatusNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    // Same constructor shape as the application-status request; the two singletons differ only by
    // qualifier.
    single<NetworkRequest<*, *>>(named("login-status")) {
        FetchLoginStatusNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    // Both requests are looked up by the qualifiers declared just above, and the cast from
    // NetworkRequest<*, *> to each parameter's generic type is unchecked.
    single<ApplicationStatusRepository> {
        ApplicationStatusRepositoryImpl(
            fetchApplicationStatusDtoNetworkRequest = get(named("application-status")),
            fetchLoginStatusNetworkRequest = get(named("login-status")),
        )
    }

    // bind adds RepositoryStatusRepository as a second key for the same singleton, so injecting
    // the interface or the concrete class yields one instance.
    single { RepositoryStatusRepositoryImpl(stateHandler = get()) } bind RepositoryStatusRepository::class

    // Consumers asking for SessionRepository get this SessionDataSource built on the injected
    // cache.
    single { SessionDataSource(cache = get()) } bind SessionRepository::class

    single<NetworkRequest<*, *>>(named("register-token")) {
        RegisterDeviceTokenNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    single<NetworkRequest<*, *>>(named("logout-user")) {
        LogoutUserNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    single<NetworkRequest<*, *>>(named("public-profile")) {
        FetchPublicProfileNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    single<NetworkRequest<*, *>>(named("get-survey")) {
        GetSurveyNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    single<NetworkRequest<*, *>>(named("user-profile")) {
        FetchUserProfileNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    // Takes five qualified requests and three caches. The fetch-my-paywall request is declared
    // further down, which works because this lambda runs only when ProfileRepository is first
    // requested.
    single<ProfileRepository> {
        ProfileRepositoryImpl(
            registerTokenNetworkRequest = get(named("register-token")),
            fetchPublicProfileNetworkRequest = get(named("public-profile")),
            fetchUserProfileNetworkRequest = get(named("user-profile")),
            logoutUserNetworkRequest = get(named("logout-user")),
            myPaywallNetworkRequest = get(named("fetch-my-paywall")),
            profileCache = get(),
            paywallCache = get(),
            publicProfileCache = get(),
        )
    }

    // Built through PromoteDataSource.create rather than a constructor, and the returned object is
    // kept as the single PromoteRepository.
    single<PromoteRepository> { PromoteDataSource.create(adPromotionApi = get(), schedulers = get()) }

    // A factory, not a single: each injection of PurchaseDataSource or PurchaseRepository builds a
    // new object with whatever activity get() resolves at that moment.
    factory { PurchaseDataSource(billingManager = get(), activity = get()) } bind PurchaseRepository::class

    // Unlike the purchase source this is a single, so it keeps the billingManager it received on
    // first resolution for the container's lifetime.
    single { PaymentMethodDataSource(billingManager = get()) } bind PaymentMethodRepository::class

    single { DfpDataSourceLegacy(dfpApi = get(), schedulers = get()) } bind DfpRepositoryLegacy::class

    // Consumed only by ListingInteractionRepositoryImpl in this module.
    single<NetworkRequest<*, *>>(named("fetch-phone-number")) {
        FetchPhoneNumberNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }

    single<ListingInteractionRepository> {
        ListingInteractionRepositoryImpl(networkRequest = get(named("fetch-phone-number")))
    }

    // Takes itemViewApi instead of api, so it resolves a different API definition from the other
    // requests.
    single<NetworkRequest<*, *>>(named("track-item-view")) {
        TrackItemViewNetworkRequest(
            itemViewApi = get(),
            connectionChecker = get(),
        )
    }

    single<ItemStatsRepository> {
        ItemStatsRepositoryImpl(submitItemViewRequest = get(named("track-item-view")))
    }

    // Preferences and clock both come from get(), and AppRatingRepository is an extra key for the
    // same instance.
    single { AppRatingDataSource(preferencesRepository = get(), clock = get()) } bind AppRatingRepository::class

    single { PublicAccountIdDataSource(preferencesRepository = get()) } bind PublicAccountIdRepository::class

    // Built on the preferences repository; it is also the LanguageManager that
    // TrackingListingItemMapper below receives.
    single { LanguageManagerProvider(preferencesRepository = get()) } bind LanguageManager::class

    single<SurveyRepository> { SurveyRepositoryImpl(getSurveyNetworkRequest = get(named("get-survey"))) }

    // Has no constructor dependencies, so resolving it pulls in nothing else from the container.
    single { FirebaseDeviceTokenProvider() } bind NotificationDeviceTokenRepository::class

    // Resolving FilterConfigRemoteDataSource or the Impl class returns the same singleton.
    single {
        FilterConfigRemoteDataSourceImpl(
            filterConfigApi = get(),
            errorHandlerRx = get(),
            schedulers = get(),
        )
    } bind FilterConfigRemoteDataSource::class

    // Declared after its consumer ProfileRepository; Koin resolves by key when ProfileRepository
    // is built, so position is irrelevant.
    single<NetworkRequest<*, *>>(named("fetch-my-paywall")) {
        MyPaywallNetworkRequest(api = get(), connectionChecker = get())
    }

    // Each get() creates a new mapper instance.
    factory { ProfileEntityMapper() }

    factory { PublicProfileEntityMapper() }

    // Needs a priceAdapter definition in the container; it is resolved anew on each creation.
    factory { LegacyItemMapper(priceAdapter = get()) }

    // Depends on sessionRepository and publicAccountIdRepository from this module and on
    // getBrivetroBid from another one. Resolution fails at runtime if no loaded module provides
    // getBrivetroBid.
    factory {
        // The session and public account id arguments resolve through the bind declarations on
        // SessionDataSource and PublicAccountIdDataSource, and languageManager through
        // LanguageManagerProvider.
        TrackingListingItemMapper(
            clock = get(),
            languageManager = get(),
            sessionRepository = get(),
            publicAccountIdRepository = get(),
            getBrivetroBid = get(),
        )
    }
}

/**
 * All data modules.
 */
public val dataModules: List<Module> = listOf(
    datasourceModule,
    apiModule,
    preferencesRepositoryModule,
    configModule,
    cacheModule,
    billingModulePlay,
    pushModule,
    networkModule,
    cipherModule,
    remoteConfigDefaultsModule,
)
