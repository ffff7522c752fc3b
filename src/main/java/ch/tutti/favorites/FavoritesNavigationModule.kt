/*
 * Registers one shared ActivityFavoritesNavigator in Koin, so it can be injected as
 * FavoritesNavigator.
 */
package ch.tutti.favorites

import ch.tutti.favorites.ui.FavoritesNavigator
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val favoritesNavigationModule = module {
    singleOf(::ActivityFavoritesNavigator) bind FavoritesNavigator::class
}
