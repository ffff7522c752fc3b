/*
 * Supplies Koin with a MessagingDataProvider whose single dependency,
 * GetMessagingUnreadStatusShared, is resolved from the scope while the parameters holder goes
 * unused.
 */
package ch.tutti.messaging

import ch.tutti.messaging.data.repository.MessagingDataProvider
import ch.tutti.messaging.domain.usecases.GetMessagingUnreadStatusShared
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagingDataProviderDefinition : (Scope, ParametersHolder) -> MessagingDataProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MessagingDataProvider {
        return MessagingDataProvider(
            scope.get<GetMessagingUnreadStatusShared>(),
        )
    }
}
