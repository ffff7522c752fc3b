/*
 * Session property whose every read and write goes through a preferences-backed delegate.
 */
package ch.tutti.data.cache.session

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.PreferencesRepository

class SessionCache(preferencesRepository: PreferencesRepository) {
    var session: Session by SessionCacheDelegate(preferencesRepository)
}
