/*
 * Koin definition that supplies the location repository, combining the app's LocationApi with the
 * Google Maps location API and schedulers.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.GoogleMapsLocationApi
import ch.tutti.data.api.LocationApi
import ch.tutti.data.repository.location.LocationDataSource
import ch.tutti.data.repository.location.LocationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both location APIs are required bindings, and the data source receives them in this order.
 */
internal val LocationRepositoryDefinition: Scope.(ParametersHolder) -> LocationRepository = {
    LocationDataSource(
        get<LocationApi>(),
        get<GoogleMapsLocationApi>(),
        get<AppSchedulers>()
    )
}
