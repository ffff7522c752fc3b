package ch.tutti.data

import ch.tutti.data.cache.session.SessionCache
import ch.tutti.data.repository.session.SessionDataSource
import ch.tutti.data.repository.session.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SessionCache is the only dependency; it must be registered before this resolves.
 */
internal val SessionRepositoryDefinition: Scope.(ParametersHolder) -> SessionRepository = {
    SessionDataSource(get<SessionCache>())
}
