/*
 * Declares a Koin module that builds the profile screens' view models and the use cases and
 * mappers they depend on. View models that need an Android Context take it as a runtime parameter
 * and pass it on with parametersOf to the definitions that expect one. Everything else is resolved
 * with plain get(), from this module or others. Each factory definition creates a new instance on
 * every lookup.
 */
@file:JvmName("ProfileModuleKt")

package ch.tutti.profile

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import ch.tutti.BuildConfig
import ch.tutti.data.ClearFilterConfig
import ch.tutti.data.RefreshFilterConfigRx
import ch.tutti.data.domain.language.GetCurrentLanguage
import ch.tutti.data.environment.EnvironmentFactory
import ch.tutti.profile.domain.FetchAppVersionInfo
import ch.tutti.profile.domain.GetMyPaywall
import ch.tutti.profile.domain.GetTotalNumberOfSavedSearchesUpdates
import ch.tutti.profile.domain.NotifyFirebaseLanguageChange
import ch.tutti.profile.domain.SetCurrentLanguage
import ch.tutti.profile.domain.SetCurrentLanguageRx
import ch.tutti.profile.domain.mapper.MapProfileSubscriptionInfo
import ch.tutti.profile.domain.mapper.ProfileDataUiModelMapper
import ch.tutti.profile.ui.ProfileViewModel
import ch.tutti.profile.ui.languagepicker.ui.LanguagePickerViewModel
import ch.tutti.profile.ui.legal.LegalViewModel

val profileModule = module {

    // The caller must pass a Context when requesting this view model. It is forwarded to the
    // FetchAppVersionInfo and MapProfileSubscriptionInfo definitions below, which both destructure
    // a Context parameter.
    viewModel { (context: Context) ->
        ProfileViewModel(
            fetchAppVersionInfo = get { parametersOf(context) },
            getCurrentSessionState = get(),
            getCurrentUserProfile = get(),
            fetchProfileInfo = get(),
            fetchActiveSubscription = get(),
            getCurrentSubscription = get(),
            clearSubscription = get(),
            getCurrentPublicProfileId = get(),
            mapProfileSubscriptionInfo = get { parametersOf(context) },
            logoutUser = get(),
            notificationService = get { parametersOf(context) },
            getCurrentLanguage = get(),
            getMyPaywall = get(),
            getCurrentPublicProfile = get(),
            profileDataUiModelMapper = get(),
            getTotalNumberOfSavedSearchesUpdates = get(),
            profileTracker = get(),
        )
    }

    viewModel { LegalViewModel(profileTracker = get()) }

    viewModel { LanguagePickerViewModel(getCurrentLanguage = get(), setCurrentLanguage = get()) }

    factory { (context: Context) -> MapProfileSubscriptionInfo(context) }

    factory { ProfileDataUiModelMapper() }

    factory { GetMyPaywall(profileRepository = get()) }

    factory { GetTotalNumberOfSavedSearchesUpdates(savedSearchesRepository = get()) }

    // The environment and debug flag are read each time an instance is built. BuildConfig.DEBUG is
    // fixed when the app is compiled.
    factory { (context: Context) ->
        FetchAppVersionInfo(
            context = context,
            environment = EnvironmentFactory.getEnvironment(),
            isAppDebuggable = BuildConfig.DEBUG,
        )
    }

    factory { GetCurrentLanguage(preferencesRepository = get()) }

    // LanguagePickerViewModel gets this wrapper, which delegates to the SetCurrentLanguageRx
    // definition below.
    factory { SetCurrentLanguage(setCurrentLanguageRx = get()) }

    factory {
        // Resolved with no parameters, so every dependency listed must be resolvable without a
        // caller-supplied Context.
        SetCurrentLanguageRx(
            preferencesRepository = get(),
            registerDeviceTokenRx = get(),
            refreshFilterConfigRx = get(),
            clearFilterConfig = get(),
            notifyFirebaseLanguageChange = get(),
            schedulers = get(),
        )
    }

    factory { RefreshFilterConfigRx(filterConfigRepository = get()) }

    factory { ClearFilterConfig(filterConfigRepository = get(), schedulers = get()) }

    // Takes the application context from Koin's androidContext instead of a parameter, so
    // SetCurrentLanguageRx can obtain it with a plain get().
    factory {
        NotifyFirebaseLanguageChange(
            context = androidContext(),
        )
    }
}
