package ch.tutti.data.domain.profile

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val profileModule = module {
    factoryOf(::FetchUserProfile)
    factoryOf(::FetchMyPaywall)
    factoryOf(::FetchPublicProfile)
    factoryOf(::GetCurrentPublicProfileId)
    factoryOf(::LogoutUser)
    factory { ClearUserData(get(), get(), getAll()) }
}
