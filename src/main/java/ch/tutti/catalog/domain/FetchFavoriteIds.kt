/*
 * Declares a class with no body whose constructor only takes session and favorites repositories
 * and an error handler.
 */
package ch.tutti.catalog.domain

import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.session.SessionRepository

class FetchFavoriteIds(
    private val sessionRepository: SessionRepository,
    private val favoritesRepository: FavoritesRepository,
    private val errorHandler: ErrorHandler
)
