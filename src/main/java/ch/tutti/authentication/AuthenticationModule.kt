/*
 * Registers the authentication feature's dependencies in a Koin module: trackers, view models,
 * four network requests, the repository, the Retrofit API and the use cases. Koin resolves
 * definitions lazily when something asks for them, so the order of declarations does not matter,
 * but every get() must match a definition here or in another loaded module. Most wiring is by
 * type. The four network requests share one type and are told apart by string qualifiers, and the
 * repository looks them up by those names.
 */
package ch.tutti.authentication

import ch.tutti.authentication.data.datasources.AuthenticationApi
import ch.tutti.authentication.data.datasources.LoginNetworkRequest
import ch.tutti.authentication.data.datasources.RegisterNetworkRequest
import ch.tutti.authentication.data.datasources.ResetPasswordNetworkRequest
import ch.tutti.authentication.data.datasources.ValidatePasswordNetworkRequest
import ch.tutti.authentication.data.repository.AuthenticationRepositoryImpl
import ch.tutti.authentication.domain.repository.AuthenticationRepository
import ch.tutti.authentication.domain.tracking.AuthenticationTracker
import ch.tutti.authentication.tracking.AuthenticationTracking
import ch.tutti.authentication.domain.usecases.FetchPasswordRequirements
import ch.tutti.authentication.domain.usecases.Login
import ch.tutti.authentication.domain.usecases.LoginRx
import ch.tutti.authentication.domain.usecases.Register
import ch.tutti.authentication.domain.usecases.ResetPassword
import ch.tutti.authentication.domain.usecases.ValidatePassword
import ch.tutti.authentication.ui.emailsent.EmailSentViewModel
import ch.tutti.authentication.ui.login.LoginViewModel
import ch.tutti.authentication.ui.register.RegistrationTracker
import ch.tutti.authentication.ui.register.RegistrationViewModel
import ch.tutti.authentication.ui.reset.ResetPasswordViewModel
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.NetworkRequest
import ch.tutti.ui.components.require_login.ActivityRequireLoginNavigator
import ch.tutti.ui.components.require_login.RequireLoginNavigator
import ch.tutti.ui.components.require_login.RequireLoginViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val authenticationModule = module {

    // factoryOf builds a new instance on every injection, with each constructor argument resolved
    // by type.
    factoryOf(::RegistrationTracker)
    factoryOf(::AuthenticationTracking)

    viewModelOf(::LoginViewModel)
    // A lambda is used instead of viewModelOf because viewModelOf would call get() for every
    // constructor parameter, including the one meant to keep its default. The first two arguments
    // are resolved by type.
    viewModel {
        // The third constructor parameter keeps its default value
        RegistrationViewModel(
            get(),
            get(),
            validatePassword = get(),
            fetchPasswordRequirements = get(),
            savedStateHandle = get()
        )
    }
    viewModelOf(::ResetPasswordViewModel)
    viewModelOf(::EmailSentViewModel)
    viewModelOf(::AuthenticationViewModel)
    // This is a single, so every consumer shares one AuthenticationTracker, unlike the
    // factory-scoped AuthenticationTracking above.
    singleOf(::AuthenticationTracker)
    viewModelOf(::RequireLoginViewModel)
    factory<RequireLoginNavigator> { ActivityRequireLoginNavigator() }

    // All four requests are bound as NetworkRequest<*, *>, so only the qualifier distinguishes
    // them. Each one's three constructor arguments are resolved by type.
    single<NetworkRequest<*, *>>(named("login")) {
        LoginNetworkRequest(
            get(),
            get(),
            get(),
        )
    }
    single<NetworkRequest<*, *>>(named("register")) {
        RegisterNetworkRequest(
            get(),
            get(),
            get(),
        )
    }
    single<NetworkRequest<*, *>>(named("reset-password")) {
        ResetPasswordNetworkRequest(
            get(),
            get(),
            get(),
        )
    }
    single<NetworkRequest<*, *>>(named("validate-password")) {
        ValidatePasswordNetworkRequest(
            get(),
            get(),
            get(),
        )
    }

    // The names must match the qualifiers above exactly. A typo only fails when the repository is
    // first resolved. The arguments are positional: login, register, reset-password,
    // validate-password, then one more resolved by type.
    single<AuthenticationRepository> {
        AuthenticationRepositoryImpl(
            get(named("login")),
            get(named("register")),
            get(named("reset-password")),
            get(named("validate-password")),
            get(),
        )
    }

    // Creates the API proxy once from the shared Retrofit, using the instance returned by
    // addRateLimitToRetrofit with one injected argument.
    single<AuthenticationApi> {
        get<Retrofit>().addRateLimitToRetrofit(
            get(),
        ).create(AuthenticationApi::class.java)
    }

    // The use cases are factories, so each get() builds a fresh instance.
    factoryOf(::LoginRx)
    factoryOf(::Login)
    factoryOf(::Register)
    factoryOf(::ResetPassword)
    factoryOf(::ValidatePassword)
    factoryOf(::FetchPasswordRequirements)
}
