/*
 * Registers the remote config repository as a Koin singleton backed by the FirebaseRemoteConfig
 * instance, with its other arguments resolved from the container. Among them is the
 * GmsTaskExecutor, registered once here as GmsTaskExecutorImpl and exposed under that interface.
 */
package ch.tutti.data.config

import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.data.executor.GmsTaskExecutor
import ch.tutti.data.executor.GmsTaskExecutorImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val configModule = module {
    single<RemoteConfigRepository> {
        FirebaseRemoteConfigRepository(
            moshi = get(),
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance(),
            gmsTaskExecutor = get(),
            remoteConfigDefaults = get()
        )
    }
    singleOf(::GmsTaskExecutorImpl) bind GmsTaskExecutor::class
}
