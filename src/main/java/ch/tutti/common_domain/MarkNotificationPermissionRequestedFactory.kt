/*
 * Builds MarkNotificationPermissionRequested for Koin from a PreferencesRepository resolved out of
 * the given scope; the permission status factory resolves the same repository type, so both use
 * cases are backed by whatever PreferencesRepository Koin supplies.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.usecases.notification.MarkNotificationPermissionRequested
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MarkNotificationPermissionRequestedFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val preferencesRepository = scope.get<PreferencesRepository>()
        return MarkNotificationPermissionRequested(preferencesRepository)
    }
}
