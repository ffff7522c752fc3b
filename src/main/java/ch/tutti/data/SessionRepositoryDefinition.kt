package ch.tutti.data

import ch.tutti.data.repository.session.SessionRepositoryLegacyAdapter
import ch.tutti.data.repository.session.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The legacy interface over the app's session store (the common_domain SessionRepository) and the
 * preferences; both must be registered before this resolves.
 */
internal val SessionRepositoryDefinition: Scope.(ParametersHolder) -> SessionRepository = {
    SessionRepositoryLegacyAdapter(get(), get())
}
