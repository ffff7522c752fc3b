package ch.tutti.data

import ch.tutti.data.language.LanguageManager
import ch.tutti.data.remote.AdAuctionRemoteDataSource
import ch.tutti.data.remote.filterconfig.FilterConfigRemoteDataSource
import ch.tutti.data.repository.auction.AdAuctionRepository
import ch.tutti.data.repository.authentication.AuthenticationRepository
import ch.tutti.data.repository.banner.DfpRepository
import ch.tutti.data.repository.billing.PaymentMethodRepository
import ch.tutti.data.repository.billing.PurchaseRepository
import ch.tutti.data.repository.catalog.adreply.AdReplyRepository
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import ch.tutti.data.repository.catalog.promote.PromoteRepository
import ch.tutti.data.repository.filter.FilterRepository
import ch.tutti.data.repository.filter.FormStateTranslator
import ch.tutti.data.repository.location.LocationRepository
import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository
import ch.tutti.data.repository.profile.ProfileRepository
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.rating.AppRatingRepository
import ch.tutti.data.repository.realestate.RealEstateRepository
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.data.repository.status.ApplicationStatusRepository
import ch.tutti.data.repository.status.RepositoryStateHandler
import ch.tutti.data.repository.status.RepositoryStatusRepository
import ch.tutti.data.repository.subscription.SubscriptionRepository
import ch.tutti.data.repository.survey.SurveyRepository
import ch.tutti.data.repository.tracking.ItemStatsRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each binding only maps an interface to its Impl type through get, so every Impl must itself be
 * declared in a module loaded alongside this one. Otherwise Koin throws NoBeanDefFoundException
 * the first time the interface is requested, not at startup.
 */
public val datasourceModule: Module = module {
    // A single caches whatever the first get returns and reuses it for every later request. If an
    // Impl is declared as a factory, this binding still keeps just one instance.
    single<RepositoryStateHandler> { get<RepositoryStateHandlerImpl>() }
    single<ApplicationStatusRepository> { get<ApplicationStatusRepositoryImpl>() }
    single<RepositoryStatusRepository> { get<RepositoryStatusRepositoryImpl>() }

    single<SessionRepository> { get<SessionRepositoryImpl>() }
    single<SubscriptionRepository> { get<SubscriptionRepositoryImpl>() }
    single<ProfileRepository> { get<ProfileRepositoryImpl>() }
    single<PromoteRepository> { get<PromoteRepositoryImpl>() }
    single<LocationRepository> { get<LocationRepositoryImpl>() }
    single<FavoritesRepository> { get<FavoritesRepositoryImpl>() }
    // Unlike the others, this factory re-runs get<PurchaseRepositoryImpl>() on every request.
    // Callers receive a fresh instance only if PurchaseRepositoryImpl is itself declared as a
    // factory.
    factory<PurchaseRepository> { get<PurchaseRepositoryImpl>() }
    single<PaymentMethodRepository> { get<PaymentMethodRepositoryImpl>() }
    single<DfpRepository> { get<DfpRepositoryImpl>() }
    single<ListingsRepository> { get<ListingsRepositoryImpl>() }
    single<SearchRepository> { get<SearchRepositoryImpl>() }
    single<AdReplyRepository> { get<AdReplyRepositoryImpl>() }
    single<ItemStatsRepository> { get<ItemStatsRepositoryImpl>() }
    single<AppRatingRepository> { get<AppRatingRepositoryImpl>() }
    single<PublicAccountIdRepository> { get<PublicAccountIdRepositoryImpl>() }
    single<LanguageManager> { get<LanguageManagerImpl>() }
    single<SurveyRepository> { get<SurveyRepositoryImpl>() }
    single<PersonalAdsRepository> { get<PersonalAdsRepositoryImpl>() }
    single<RealEstateRepository> { get<RealEstateRepositoryImpl>() }
    single<FormStateTranslator> { get<FormStateTranslatorImpl>() }
    single<FilterRepository> { get<FilterRepositoryImpl>() }
    single<AuthenticationRepository> { get<AuthenticationRepositoryImpl>() }
    single<NotificationDeviceTokenRepository> { get<NotificationDeviceTokenRepositoryImpl>() }
    single<AdAuctionRepository> { get<AdAuctionRepositoryImpl>() }
    single<AdAuctionRemoteDataSource> { get<AdAuctionRemoteDataSourceImpl>() }
    single<FilterConfigRemoteDataSource> { get<FilterConfigRemoteDataSourceImpl>() }
}
