/*
 * Koin definition that supplies the notification device token repository as a
 * FirebaseDeviceTokenProvider, which takes no injected dependencies.
 */
package ch.tutti.data

import ch.tutti.data.repository.notification.FirebaseDeviceTokenProvider
import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val NotificationDeviceTokenRepositoryDefinition: Scope.(ParametersHolder) -> NotificationDeviceTokenRepository = {
    FirebaseDeviceTokenProvider()
}
