/*
 * Turns a catalog view event into an add-favorite or remove-favorite call and returns it as a
 * Completable. The Completable does its work on the io scheduler and delivers completion or errors
 * on the ui scheduler.
 */
package ch.tutti.catalog.domain

import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.catalog.AddToFavorite
import ch.tutti.data.domain.catalog.RemoveFromFavorite

import io.reactivex.Completable

class HandleItemFavoriteEvents(
    private val removeFromFavorite: RemoveFromFavorite,
    private val addToFavorite: AddToFavorite,
    private val schedulers: AppSchedulers
) {
    operator fun invoke(event: CatalogViewEvent): Completable {
        return callFavoriteAction(event)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
    }

    /**
     * Any event that is neither add nor remove gives an already completed Completable, so callers
     * can pass every event without filtering.
     */
    private fun callFavoriteAction(event: CatalogViewEvent): Completable =
        when (event) {
            is CatalogViewEvent.AddItemToFavorite -> {
                addToFavorite(event.id)
            }
            is CatalogViewEvent.RemoveItemFromFavorite -> {
                removeFromFavorite(event.id)
            }
            else -> Completable.complete()
        }
}
