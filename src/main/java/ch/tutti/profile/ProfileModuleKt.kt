@file:JvmName("ProfileModuleKt")

package ch.tutti.profile

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import ch.tutti.core.data.filterconfig.FilterConfigRepository
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.push.RegisterDeviceToken
import ch.tutti.data.environment.EnvironmentFactory
import ch.tutti.data.preferences.Preferences
import ch.tutti.profile.domain.ClearFilterConfig
import ch.tutti.profile.domain.FetchAppVersion
import ch.tutti.profile.domain.GetCurrentLanguage
import ch.tutti.profile.domain.NotifyFirebaseLanguageChange
import ch.tutti.profile.domain.SetCurrentLanguage
import ch.tutti.profile.mapper.MapProfileSubscriptionInfo
import ch.tutti.splash.domain.RefreshFilterConfig

val profileModule = module {

    // The Context is supplied by the caller as a parameter and forwarded to every dependency that
    // takes one, so callers must pass it through parametersOf or resolution fails.
    viewModel { (context: Context) ->
        ProfileViewModel(
            fetchAppVersion = get { parametersOf(context) },
            getCurrentLanguage = get(),
            sessionRepository = get(),
            profileRepository = get(),
            subscriptionRepository = get(),
            updateProfileSubscription = get(),
            publicAccountIdRepository = get(),
            mapProfileSubscriptionInfo = get { parametersOf(context) },
            logoutUser = get(),
            notificationService = get { parametersOf(context) },
            setCurrentLanguage = get(),
            rxSchedulers = get(),
        )
    }

    factory { (context: Context) -> MapProfileSubscriptionInfo(context) }

    // Built with factory, so each get returns a new instance with the environment read at that
    // moment rather than cached in the module.
    factory { (context: Context) -> FetchAppVersion(context = context, environment = EnvironmentFactory.getEnvironment()) }

    factory {
        GetCurrentLanguage(
            preferences = get<Preferences>(),
        )
    }

    factory {
        ClearFilterConfig(
            filterConfigRepository = get<FilterConfigRepository>(),
            rxSchedulers = get<AppSchedulers>(),
        )
    }

    // Every collaborator is a factory too, so each SetCurrentLanguage gets fresh instances rather
    // than shared ones.
    factory {
        SetCurrentLanguage(
            preferences = get<Preferences>(),
            registerDeviceToken = get<RegisterDeviceToken>(),
            refreshFilterConfig = get<RefreshFilterConfig>(),
            clearFilterConfig = get<ClearFilterConfig>(),
            notifyFirebaseLanguageChange = get<NotifyFirebaseLanguageChange>(),
            rxSchedulers = get<AppSchedulers>(),
        )
    }

    // Uses androidContext() from the Koin application instead of a passed Context, so it needs no
    // caller parameter and outlives any screen.
    factory {
        NotifyFirebaseLanguageChange(
            context = androidContext(),
        )
    }
}
