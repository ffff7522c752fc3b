/*
 * Registers the catalog use cases with Koin so callers can inject them. Every argument is filled
 * by `get()`, which resolves each constructor parameter by its type from the rest of the graph.
 */
package ch.tutti.data.domain.catalog

import android.content.Context
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * `factory` builds a new instance on every injection, so no use case here is shared between
 * callers.
 */
val catalogModule = module {
    factory<GetItem> {
        GetItem(
            get(),
            get(),
            get(),
            get()
        )
    }

    factory<RemoveAd> {
        RemoveAd(
            get(),
            get(),
            get()
        )
    }

    factory<PauseAd> {
        PauseAd(
            get(),
            get(),
            get()
        )
    }

    factory<ResumeAd> {
        ResumeAd(
            get(),
            get(),
            get()
        )
    }

    factory<ProlongAd> {
        ProlongAd(
            get(),
            get(),
            get()
        )
    }

    factory<SendAdReply> {
        SendAdReply(
            get(),
            get()
        )
    }

    // Callers must pass a `Context` as the definition parameter, or Koin cannot build this. The
    // context is forwarded only to the fifth dependency through `parametersOf`.
    factory<AddToFavorite> { (context: Context) ->
        AddToFavorite(
            get(),
            get<FavoritesRepository>(),
            get(),
            get(),
            get { parametersOf(context) },
            get()
        )
    }

    factory<RemoveFromFavorite> {
        RemoveFromFavorite(
            get(),
            get(),
            get(),
            get()
        )
    }

    factory<GetFavorites> {
        GetFavorites(
            get(),
            get(),
            get()
        )
    }
}
