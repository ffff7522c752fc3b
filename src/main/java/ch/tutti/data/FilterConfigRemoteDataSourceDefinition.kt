/*
 * Koin definition for the filter config remote data source, combining the filter config API, an
 * ErrorHandler and app schedulers.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.FilterConfigApi
import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.remote.filterconfig.FilterConfigRemoteDataSource
import ch.tutti.data.remote.filterconfig.FilterConfigRemoteDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Because ErrorHandler is resolved here, it must be bound in the Koin graph before this definition
 * resolves.
 */
internal val FilterConfigRemoteDataSourceDefinition: Scope.(ParametersHolder) -> FilterConfigRemoteDataSource = {
    FilterConfigRemoteDataSourceImpl(get<FilterConfigApi>(), get<ErrorHandler>(), get<AppSchedulers>())
}
