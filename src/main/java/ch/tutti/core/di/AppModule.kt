/*
 * Builds the Koin dependency graph for the app, pairing each type with how it is created. `single`
 * definitions are built once and shared, `factory` definitions are rebuilt on every request, and
 * `viewModel` definitions are scoped to the owning Android screen. Each `get()` is resolved by its
 * expected type when the instance is first created, so the order of definitions does not matter.
 * `bind` also registers the same instance under an interface type.
 */
package ch.tutti.core.di

import android.view.View
import ch.tutti.ad_report.domain.ReportAdTracker
import ch.tutti.catalog.analytics.beagle.TrackingUserMapper
import ch.tutti.common_domain.trackers.SessionTracker
import ch.tutti.core.data.categories.CategoriesProvider
import ch.tutti.core.data.categories.CategoriesRepository
import ch.tutti.core.data.filterconfig.FilterConfigProvider
import ch.tutti.core.data.regions.RegionsProvider
import ch.tutti.core.data.regions.RegionsRepository
import ch.tutti.core.marketing.InAppMessageStateProvider
import ch.tutti.core.session.SessionTrackerImpl
import ch.tutti.core.session.TrackingProfileMapper
import ch.tutti.core.status.StateBarProvider
import ch.tutti.data.FilterConfigRepository
import ch.tutti.data.environment.EnvironmentFactory
import ch.tutti.gallery_preview.domain.usecases.GalleryTracker
import ch.tutti.li.base.tracker.AdsTracker
import ch.tutti.li.savedsearch.SavedSearchesActivityViewModel
import ch.tutti.li.savedsearch.SavedSearchesNavigatorImpl
import ch.tutti.main.SubscriptionViewModel
import ch.tutti.profile.domain.ProfileTracker
import ch.tutti.saved_searches.ui.SavedSearchesNavigator
import ch.tutti.splash.action.ActionRouter
import ch.tutti.splash.action.PathValidator
import ch.tutti.splash.navigation.NavigationEventFactory
import ch.tutti.state.AppLifecycleStateProvider
import ch.tutti.state.AppLifecycleStateTracker
import ch.tutti.state.AppVersionStateTracker
import ch.tutti.ui.StateBar
import ch.tutti.moshi.createJsonConverter
import ch.tutti.moshi.createMoshi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val appModule = module {
    // The six arguments are resolved by type, so each needs a matching definition in the loaded
    // modules.
    viewModel { SubscriptionViewModel(get(), get(), get(), get(), get(), get()) }
    factory { ProfileTracker(get()) }
    single { createActionRouter() }
    // Requests for `SessionTracker` and for `SessionTrackerImpl` return the same shared instance.
    single { SessionTrackerImpl(get(), get(), get(), get()) } bind SessionTracker::class
    factory { TrackingProfileMapper(get()) }
    single { TrackingUserMapper(get()) }
    // Registers the `EnvironmentFactory` object itself rather than an instance constructed here.
    single { EnvironmentFactory }
    // Callers must pass a `View` as a parameter when requesting this, and each request wraps that
    // view in a new `StateBar`.
    factory<StateBar> { (view: View) -> StateBarProvider.create(view) }
    single { InAppMessageStateProvider() }
    factory { AppVersionStateTracker(get()) }
    factory { AppLifecycleStateTracker(get()) }
    single { AppLifecycleStateProvider(get()) }
    single { createJsonConverter(get()) }
    single { createMoshi() }
    single { FilterConfigProvider(get(), get(), get(), get()) } bind FilterConfigRepository::class
    single { CategoriesProvider(get(), get()) } bind CategoriesRepository::class
    single { RegionsProvider(get(), get()) } bind RegionsRepository::class
    factory { AdsTracker(get()) }
    factory { ReportAdTracker(get(), get()) }
    factory { GalleryTracker(get()) }
    // A new navigator is created on each injection and is served under the
    // `SavedSearchesNavigator` type.
    factory {
        SavedSearchesNavigatorImpl()
    } bind SavedSearchesNavigator::class
    viewModel {SavedSearchesActivityViewModel(get())}
}

/**
 * This runs only through the `single` definition above, so the whole app shares one router and one
 * validator.
 */
private fun createActionRouter() = ActionRouter(
    pathValidator = PathValidator("tutti"),
    eventFactory = NavigationEventFactory(),
)
