/*
 * Koin definition that builds the ad auction remote data source from a Prebid auction API, app
 * schedulers and an API config provider.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.api.PrebidAuctionApi
import ch.tutti.data.remote.AdAuctionRemoteDataSource
import ch.tutti.data.remote.AdAuctionRemoteDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder is ignored, and every get call must find a registered binding or resolution
 * fails.
 */
internal val AdAuctionRemoteDataSourceDefinition: Scope.(ParametersHolder) -> AdAuctionRemoteDataSource = {
    AdAuctionRemoteDataSourceImpl(get<PrebidAuctionApi>(), get<AppSchedulers>(), get<ApiConfigProvider>())
}
