/*
 * Registers the edit-profile feature's dependencies with Koin. The view model, use cases, tracker
 * and URL builder are factories, so each request for one builds a new instance. The network
 * requests, repository and API are singletons shared by all of those instances. Resolution runs
 * downward: the view model's use cases take the single EditProfileRepository, which receives the
 * three network requests by their string qualifiers.
 */
package ch.tutti.edit_profile

import ch.tutti.common_domain.usecases.profile.MapFormInputItemsIntoValuesMap
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.environment.EnvironmentFactory
import ch.tutti.data.network.NetworkRequest
import ch.tutti.edit_profile.data.datasources.EditProfileApi
import ch.tutti.edit_profile.data.datasources.UploadLogoImageNetworkRequest
import ch.tutti.edit_profile.data.repository.EditProfileRepositoryImpl
import ch.tutti.edit_profile.domain.repository.EditProfileRepository
import ch.tutti.edit_profile.domain.usecases.EditProfileTracker
import ch.tutti.edit_profile.domain.usecases.FetchEditProfileConfig
import ch.tutti.edit_profile.domain.usecases.MakeLogoURL
import ch.tutti.edit_profile.domain.usecases.UpdateProfile
import ch.tutti.edit_profile.domain.usecases.UploadProfileLogo

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.trackers.SessionTracker

import io.github.resilience4j.ratelimiter.RateLimiter

import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

import unnamed.FetchEditProfileConfigNetworkRequest
import unnamed.UpdateProfileNetworkRequest

internal val editProfileModule = module {

    // Each argument is resolved by type from whatever modules are loaded, so a missing binding
    // fails only when a view model is first requested.
    factory {
        EditProfileViewModel(
            getFormForInputValuesMap = get(),
            getCurrentUserProfile = get(),
            fetchEditProfileConfig = get(),
            updateProfile = get(),
            editProfileTracker = get(),
            mapFormInputItemsIntoValuesMap = get(),
            languageManager = get(),
            updateForm = get(),
            uploadProfileLogo = get(),
            makeLogoURL = get(),
        )
    }

    factory {
        FetchEditProfileConfig(
            editProfileRepository = get<EditProfileRepository>(),
            getFormsGroupings = get(),
            subscriptionRepository = get(),
        )
    }

    factory {
        UploadProfileLogo(
            editProfileRepository = get(),
        )
    }

    factory {
        UpdateProfile(
            editProfileRepository = get(),
            fetchUserProfile = get(),
            authenticationErrorHandler = get<AuthenticationErrorHandler>(),
            sessionTracker = get<SessionTracker>()
        )
    }

    // Each request is cast to NetworkRequest<*, *> and stored under that type plus a string
    // qualifier, so the repository below must ask with the identical qualifier strings.
    single(named("update-profile")) {
        UpdateProfileNetworkRequest(
            api = get(),
            moshi = get(),
            connectionChecker = get(),
        ) as NetworkRequest<*, *>
    }
    single(named("fetch-edit-profile-config")) {
        FetchEditProfileConfigNetworkRequest(
            api = get(),
            connectionChecker = get(),
        ) as NetworkRequest<*, *>
    }
    single(named("upload-logo-image")) {
        UploadLogoImageNetworkRequest(
            context = get(),
            api = get(),
            moshi = get(),
            connectionChecker = get(),
        ) as NetworkRequest<*, *>
    }
    // Being a single, every use case shares this one repository and, through it, one instance of
    // each network request.
    single<EditProfileRepository> {
        EditProfileRepositoryImpl(
            updateProfileNetworkRequest = get(named("update-profile")),
            fetchEditProfileConfigNetworkRequest = get(named("fetch-edit-profile-config")),
            uploadLogoImageNetworkRequest = get(named("upload-logo-image")),
        )
    }

    single<EditProfileApi> {
        // The injected RateLimiter is attached to the shared Retrofit instance before the API
        // interface is created, so every EditProfileApi call goes through that limiter.
        get<Retrofit>().addRateLimitToRetrofit(get<RateLimiter>()).create(EditProfileApi::class.java)
    }

    factory {
        MapFormInputItemsIntoValuesMap(
            getCurrentUserProfile = get(),
        )
    }

    factory {
        EditProfileTracker(
            firebaseDispatcher = get(),
        )
    }

    factory {
        // Because this is a factory, the content URL is read from the current environment again
        // each time a MakeLogoURL is built.
        MakeLogoURL(
            contentUrl = EnvironmentFactory.getEnvironment().contentUrl,
        )
    }
}
