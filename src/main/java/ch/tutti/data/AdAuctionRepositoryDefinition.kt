/*
 * Koin definition for the ad auction repository, backed by AdAuctionDataProvider.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.remote.AdAuctionRemoteDataSource
import ch.tutti.data.repository.auction.AdAuctionDataProvider
import ch.tutti.data.repository.auction.AdAuctionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs the AdAuctionRemoteDataSource binding, so that definition must also be registered.
 */
internal val AdAuctionRepositoryDefinition: Scope.(ParametersHolder) -> AdAuctionRepository = {
    AdAuctionDataProvider(get<AdAuctionRemoteDataSource>(), get<AppSchedulers>())
}
