/*
 * Builds GetRequestNotificationsPermissionStatus for Koin from the PreferencesRepository resolved
 * out of the given scope, the same repository type that MarkNotificationPermissionRequestedFactory
 * resolves.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.usecases.notification.GetRequestNotificationsPermissionStatus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetRequestNotificationsPermissionStatusFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val preferencesRepository = scope.get<PreferencesRepository>()
        return GetRequestNotificationsPermissionStatus(preferencesRepository)
    }
}
