/*
 * Koin definition that supplies the authentication repository as an AuthenticationDataSource wired
 * to the login and registration APIs.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.LoginApi
import ch.tutti.data.api.RegistrationApi
import ch.tutti.data.repository.authentication.AuthenticationDataSource
import ch.tutti.data.repository.authentication.AuthenticationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The order matters because the constructor takes the login API, then the registration API, then
 * the schedulers.
 */
internal val AuthenticationRepositoryDefinition: Scope.(ParametersHolder) -> AuthenticationRepository = {
    AuthenticationDataSource(
        get<LoginApi>(),
        get<RegistrationApi>(),
        get<AppSchedulers>()
    )
}
