/*
 * Registers the Koin definitions for the blocked-users feature: a Room database and its DAO feed
 * the local data source, and a Retrofit API backs two named network requests that the remote data
 * source receives. The repository, the block and unblock use cases and the view model are resolved
 * from these; the use cases are created anew per injection.
 */
package ch.tutti.blocked_users

import androidx.room.Room
import ch.tutti.blocked_users.data.datasource.local.BlockedUsersDao
import ch.tutti.blocked_users.data.datasource.local.BlockedUsersLocalDataSource
import ch.tutti.blocked_users.data.datasource.local.BlockedUsersLocalDataSourceImpl
import ch.tutti.blocked_users.data.datasource.local.TuttiDatabase
import ch.tutti.blocked_users.data.datasource.remote.BlockUserNetworkRequest
import ch.tutti.blocked_users.data.datasource.remote.BlockedUsersRemoteDataSource
import ch.tutti.blocked_users.data.datasource.remote.BlockedUsersRemoteDataSourceImpl
import ch.tutti.blocked_users.data.datasource.remote.UnblockUserNetworkRequest
import ch.tutti.blocked_users.data.datasource.remote.services.BlockedUsersApi
import ch.tutti.blocked_users.data.repository.BlockedUsersRepositoryImpl
import ch.tutti.blocked_users.ui.BlockedUsersViewModel
import ch.tutti.common_domain.repositories.BlockedUsersRepository
import ch.tutti.common_domain.usecases.UnblockUser
import ch.tutti.common_domain.usecases.block.BlockUser
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val blockedUsersModule = module {

    single<TuttiDatabase> {
        // Room drops and recreates the tables when no migration exists for a schema version
        // change, so stored blocked users are lost on such an upgrade.
        Room.databaseBuilder(androidApplication(), TuttiDatabase::class.java, "tutti_database")
            .fallbackToDestructiveMigration()
            .build()
    }
    single<BlockedUsersDao> { get<TuttiDatabase>().blockedUsersDao() }
    singleOf(::BlockedUsersLocalDataSourceImpl) bind BlockedUsersLocalDataSource::class
    // Resolves a Retrofit instance that must already be registered in the Koin graph.
    single<BlockedUsersApi> { get<Retrofit>().addRateLimitToRetrofit(get()).create(BlockedUsersApi::class.java) }

    // Both requests share the type NetworkRequest<*, *>, so only these qualifier names tell them
    // apart, and the remote data source below looks them up by these exact strings.
    single<NetworkRequest<*, *>>(named("block-user")) { BlockUserNetworkRequest(get(), get()) }
    singleOf(::BlockedUsersRepositoryImpl) bind BlockedUsersRepository::class
    single<NetworkRequest<*, *>>(named("unblock-user")) { UnblockUserNetworkRequest(get(), get()) }
    single<BlockedUsersRemoteDataSource> {
        // Arguments are positional, with the block request first and then the unblock request.
        BlockedUsersRemoteDataSourceImpl(
            get(
                named(
                    "block-user"
                )
            ), get(named("unblock-user"))
        )
    }

    factory<BlockUser> { BlockUser(get(), get(), get(), get()) }
    factory<UnblockUser> { UnblockUser(get(), get(), get()) }

    viewModelOf(::BlockedUsersViewModel)
}
