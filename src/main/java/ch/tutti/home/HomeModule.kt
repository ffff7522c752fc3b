/*
 * Registers the home screen's dependencies with Koin. HomeViewModel is built from three
 * caller-supplied values plus injected collaborators, including the use cases declared further
 * down. The navigator is created per activity from the caller's launchers. A single
 * CategoriesRepositoryImpl is bound to a network request under the "refresh-featured-categories"
 * qualifier. Koin resolves each definition only when it is requested, not when the module loads.
 */
package ch.tutti.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.common_domain.repositories.CategoriesRepository
import ch.tutti.data.RefreshFilterConfig
import ch.tutti.data.network.NetworkRequest
import ch.tutti.home.data.network.RefreshFeaturedCategoriesNetworkRequest
import ch.tutti.home.data.network.RefreshFeaturedCategoriesParams
import ch.tutti.home.data.repository.CategoriesRepositoryImpl
import ch.tutti.home.domain.tracker.HomeTracker
import ch.tutti.home.domain.usecases.GetEmptySearchGalleryListings
import ch.tutti.home.domain.usecases.GetFeaturedCategories
import ch.tutti.home.domain.usecases.GetLastSearchGalleryListings
import ch.tutti.home.domain.usecases.GetLastSearchListings
import ch.tutti.home.domain.usecases.GetLastSearchParams
import ch.tutti.home.domain.usecases.RefreshEmptySearchResult
import ch.tutti.home.domain.usecases.RefreshFeaturedCategories
import ch.tutti.home.domain.usecases.RefreshLastSearchResult
import ch.tutti.home.ui.ActivityHomeNavigator
import ch.tutti.home.ui.HomeNavigator
import ch.tutti.home.ui.HomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * A missing binding for any get() here surfaces as a runtime error on first injection, not at
 * compile time.
 */
val homeModule =
    module {
        // Callers must pass exactly these three parameters in this order (context, featured
        // category image height, listing image height); the two ImageHeight values share a type.
        viewModel { (context: Context, categoryImageHeight: ImageHeight, listingImageHeight: ImageHeight) ->
            HomeViewModel(
                notificationManager = get { parametersOf(context) },
                getDeviceToken = get(),
                registerDeviceToken = get(),
                languageManager = get(),
                preferencesRepository = get(),
                loadSupportedTopics = get(),
                getFeaturedCategories = get(),
                refreshFeaturedCategories = get(),
                categoryImagePreferredSize = categoryImageHeight.value,
                listingImagePreferredSize = listingImageHeight.value,
                refreshLastSearchResult = get(),
                getLastSearchParams = get(),
                getLastSearchListings = get(),
                getLastSearchGalleryListings = get(),
                addToFavorites = get(),
                removeFromFavorites = get(),
                fetchFavoriteIds = get(),
                getEmptySearchGalleryListings = get(),
                refreshEmptySearchResult = get(),
                refreshFilterConfig = get(),
                getRequestNotificationsPermissionStatus = get(),
                markNotificationPermissionRequested = get(),
                homeTracker = get(),
            )
        }
        // The two launchers share a type, so passing them in swapped order still compiles but
        // sends search-suggestion results to the auth flow and the other way round; the order is
        // search suggestions, then auth.
        factory<HomeNavigator> { (activity: Activity, searchSuggestionsLauncher: ActivityResultLauncher<Intent>, authLauncher: ActivityResultLauncher<Intent>) ->
            ActivityHomeNavigator(activity, searchSuggestionsLauncher, authLauncher)
        }
        // As a factory, every injection builds a new HomeTracker, with its dispatchers and mappers
        // resolved again each time.
        factory {
            HomeTracker(
                beagleDispatcher = get(),
                firebaseDispatcher = get(),
                marketingDispatcher = get(),
                appsflyerDispatcher = get(),
                legacyItemMapper = get(),
                trackingItemMapper = get(),
            )
        }
        // Each get() is matched by the constructor parameter's type. If a constructor gains or
        // loses a parameter, the number of get() calls here must change to match.
        factory { RefreshFeaturedCategories(get()) }
        factory { GetFeaturedCategories(get()) }
        factory { RefreshLastSearchResult(get()) }
        factory { GetLastSearchParams(get()) }
        // The three get() calls must line up with the constructor's three parameters; this also
        // applies to the two definitions below.
        factory { GetLastSearchListings(get(), get(), get()) }
        factory { GetLastSearchGalleryListings(get(), get(), get()) }
        factory { GetEmptySearchGalleryListings(get(), get(), get()) }
        factory { RefreshEmptySearchResult(get()) }
        factory { RefreshFilterConfig(get()) }
        // Being single, one repository instance is shared by every consumer. Its qualifier string
        // must equal the one on the next definition exactly, or resolution fails at runtime.
        single<CategoriesRepository> { CategoriesRepositoryImpl(get(named("refresh-featured-categories"))) }
        // Koin keys definitions by the erased class plus the qualifier, so this name is what tells
        // this binding apart from other NetworkRequest bindings.
        single<NetworkRequest<List<FeaturedCategory>, RefreshFeaturedCategoriesParams>>(named("refresh-featured-categories")) {
            RefreshFeaturedCategoriesNetworkRequest(get(), get())
        }
    }
