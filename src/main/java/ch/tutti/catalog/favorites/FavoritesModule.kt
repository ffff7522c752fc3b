/*
 * Registers FavoritesViewModel with Koin as a factory, so each request builds a new instance from
 * the injected use cases and schedulers.
 */
package ch.tutti.catalog.favorites

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.catalog.GetFavorites
import ch.tutti.data.domain.catalog.RemoveFromFavorite

import org.koin.dsl.module

val favoritesModule = module {
    factory { FavoritesViewModel(get<GetFavorites>(), get<RemoveFromFavorite>(), get<AppSchedulers>()) }
}
