/*
 * Koin definition that assembles FetchProfileInfo from four dependencies resolved in the calling
 * scope: the profile and session repositories, MyProfileResources and the authentication error
 * handler.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.profile.FetchProfileInfo
import ch.tutti.common_domain.usecases.profile.MyProfileResources
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arguments are positional, so their order must follow the FetchProfileInfo constructor; the
 * ParametersHolder argument is never read.
 */
val FetchProfileInfoFactory: Scope.(ParametersHolder) -> FetchProfileInfo = {
    FetchProfileInfo(
            get<ProfileRepository>(),
            get<SessionRepository>(),
            get<MyProfileResources>(),
            get<AuthenticationErrorHandler>(),
    )
}
