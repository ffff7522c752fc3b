/*
 * Builds an AdInsertionTracker by resolving its two analytics dispatchers and two tracking
 * mappers, by type, from a Koin scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.common.TrackingECommerceMapper
import ch.tutti.common.TrackingListingItemMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdInsertionTrackerFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Arguments are positional, so their order must follow the tracker constructor, and get
        // throws if a type has no definition.
        return AdInsertionTracker(
            scope.get<FirebaseDispatcher>(),
            scope.get<AppsflyerDispatcher>(),
            scope.get<TrackingListingItemMapper>(),
            scope.get<TrackingECommerceMapper>(),
        )
    }
}
