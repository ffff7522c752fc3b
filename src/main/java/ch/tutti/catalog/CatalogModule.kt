/*
 * Declares the Koin bindings shared by catalog screens and joins them with the feature modules
 * into one list for startup.
 */
package ch.tutti.catalog

import android.content.Context
import ch.tutti.catalog.adreply.adReplyModule
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.details.detailsModule
import ch.tutti.catalog.dialog.DeleteFeedbackBottomSheetDialog
import ch.tutti.catalog.dialog.DeleteFeedbackView
import ch.tutti.catalog.domain.FetchFavoriteIds
import ch.tutti.catalog.domain.HandleItemFavoriteEvents
import ch.tutti.catalog.external.externalSourcesModule
import ch.tutti.catalog.favorites.favoritesModule
import ch.tutti.catalog.listings.listingsModule
import ch.tutti.catalog.myads.myAdsModule
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.catalog.AddToFavorite
import ch.tutti.data.domain.catalog.RemoveFromFavorite
import ch.tutti.promote.item.itemProxyModule
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

private val commonCatalogModule = module {
    // single keeps one CatalogTracker per Koin container, shared by every consumer.
    single {
        CatalogTracker(
            get(), get(), get()
        )
    }
    // Callers must pass a Context through parametersOf. It is forwarded to the AddToFavorite
    // lookup, while the other dependencies come from the container.
    factory { (context: Context) ->
        HandleItemFavoriteEvents(get<RemoveFromFavorite>(), get<AddToFavorite>() { parametersOf(context) }, get<AppSchedulers>())
    }
    factory<FetchFavoriteIds> {
        FetchFavoriteIds(get(), get(), get())
    }
    // The cast makes the binding's type DeleteFeedbackView, so lookups must ask for that interface
    // with a Context parameter, and each one gets a new dialog.
    factory { (context: Context) -> DeleteFeedbackBottomSheetDialog(context, get<CatalogTracker>()) as DeleteFeedbackView }
}
/**
 * Loading this list registers the catalog feature modules together with the shared bindings above.
 */
val catalogModules = listOf(listingsModule, detailsModule, adReplyModule, favoritesModule, commonCatalogModule, externalSourcesModule, itemProxyModule, myAdsModule)
