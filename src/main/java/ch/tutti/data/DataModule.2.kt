package ch.tutti.data

import android.app.Activity
import ch.tutti.billing.billingModulePlay
import ch.tutti.data.api.apiModule
import ch.tutti.data.cache.cacheModule
import ch.tutti.data.config.configModule
import ch.tutti.data.db.dbModule
import ch.tutti.data.domain.push.PushNotificationDataSource
import ch.tutti.data.domain.push.PushNotificationRepository
import ch.tutti.data.domain.push.pushModule
import ch.tutti.data.language.LanguageManager
import ch.tutti.data.language.LanguageManagerProvider
import ch.tutti.data.network.networkModule
import ch.tutti.data.preferences.preferencesModule
import ch.tutti.data.repository.banner.DfpDataSource
import ch.tutti.data.repository.banner.DfpRepository
import ch.tutti.data.repository.billing.PaymentMethodDataSource
import ch.tutti.data.repository.billing.PaymentMethodRepository
import ch.tutti.data.repository.billing.PurchaseDataSource
import ch.tutti.data.repository.billing.PurchaseRepository
import ch.tutti.data.repository.catalog.adreply.AdReplyDataSource
import ch.tutti.data.repository.catalog.adreply.AdReplyRepository
import ch.tutti.data.repository.catalog.categories.CategoriesDataSource
import ch.tutti.data.repository.catalog.categories.CategoriesRepository
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.catalog.favorites.LocalFavoritesStorage
import ch.tutti.data.repository.catalog.listings.ListingsDataSource
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.catalog.personal.PersonalAdsDataSource
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import ch.tutti.data.repository.gravity.GravityDataSource
import ch.tutti.data.repository.gravity.GravityRepository
import ch.tutti.data.repository.gravity.gravityModule
import ch.tutti.data.repository.profile.PublicAccountIdDataSource
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.rating.AppRatingDataSource
import ch.tutti.data.repository.rating.AppRatingRepository
import ch.tutti.data.repository.realestate.RealEstateDataSource
import ch.tutti.data.repository.realestate.RealEstateRepository
import ch.tutti.data.repository.recentlyviewed.RecentlyViewedDataSource
import ch.tutti.data.repository.recentlyviewed.RecentlyViewedRepository
import ch.tutti.data.repository.search.RecentSearchDataSource
import ch.tutti.data.repository.search.RecentSearchRepository
import ch.tutti.data.repository.search.SearchDataSource
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.data.repository.search.searchModule
import ch.tutti.data.repository.status.ApplicationStatusDataSource
import ch.tutti.data.repository.status.ApplicationStatusRepository
import ch.tutti.data.repository.status.RepositoryStateHandler
import ch.tutti.data.repository.survey.SurveyDataSource
import ch.tutti.data.repository.survey.SurveyRepository
import ch.tutti.data.repository.tracking.ItemStatsDataSource
import ch.tutti.data.repository.tracking.ItemStatsRepository
import ch.tutti.data.repository.transaction.TransactionDataSource
import ch.tutti.data.repository.transaction.TransactionRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin bindings from each repository interface to its data source. Every get() is resolved by type
 * from the modules in dataModules, so a binding or constructor parameter with no provider fails
 * only when that dependency is first resolved at runtime. Everything here is a single, created
 * lazily on first request and then shared app-wide, except PurchaseRepository. Swapping a single
 * for a factory would give each caller its own instance and drop any state the data source keeps
 * between calls.
 */
private val datasourceModule = module {
    // public account id
    single<PublicAccountIdRepository> { PublicAccountIdDataSource(get()) }

    // favorites
    single<FavoritesRepository> { LocalFavoritesStorage(androidContext(), get(), get(), get()) }

    // listings
    single<ListingsRepository> { ListingsDataSource(get(), get(), get(), get(), get()) }

    // categories
    single<CategoriesRepository> { CategoriesDataSource(get()) }

    // ad reply
    single<AdReplyRepository> { AdReplyDataSource(get(), get()) }

    // recently viewed items
    single<RecentlyViewedRepository> { RecentlyViewedDataSource(get()) }

    // recent searches
    single<RecentSearchRepository> { RecentSearchDataSource(get()) }

    // search
    single<SearchRepository> { SearchDataSource(get()) }

    // transaction
    single<TransactionRepository> { TransactionDataSource(get(), get(), get(), get(), get(), get()) }

    // payment method
    single<PaymentMethodRepository> { PaymentMethodDataSource(get()) }

    // purchase
    factory<PurchaseRepository> { (activity: Activity) -> PurchaseDataSource(get(), activity, get()) }

    // gravity
    single<GravityRepository> { GravityDataSource(get(), get()) }

    // api status
    single<ApplicationStatusRepository> { ApplicationStatusDataSource(get()) }

    // dfp api
    single<DfpRepository> { DfpDataSource(get(), get()) }

    // push notifications
    single<PushNotificationRepository> { PushNotificationDataSource(get(), get()) }

    // item stats (e.g. view count)
    single<ItemStatsRepository> { ItemStatsDataSource(get()) }

    // app rating
    single<AppRatingRepository> { AppRatingDataSource(get(), get()) }

    // survey
    single<SurveyRepository> { SurveyDataSource(get(), get(), get()) }

    // personal ads
    single<PersonalAdsRepository> { PersonalAdsDataSource(get(), get()) }

    // repository state handler
    single { RepositoryStateHandler() }

    // language manager
    single<LanguageManager> { LanguageManagerProvider(get()) }

    // realestate ad catalog
    single<RealEstateRepository> { RealEstateDataSource(get(), get(), get()) }
}

/**
 * All data-layer modules, meant to be passed together to Koin at startup. The order does not
 * control resolution, since Koin looks dependencies up by type across every loaded module, so
 * datasourceModule can sit first while depending on the api, db, preferences and other modules
 * listed after it. Removing one of these modules leaves the bindings that need its types failing
 * at resolution, not at load. Two modules declaring the same type would clash or override,
 * depending on the Koin override setting.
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
