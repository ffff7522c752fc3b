/*
 * Wires the app review feature into Koin dependency injection.
 */
package ch.tutti.app_review

import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.common_domain.repositories.AppRatingRepository
import com.google.android.play.core.review.ReviewManager
import org.koin.core.module.Module
import org.koin.dsl.module

val ratingModule: Module = module {
    single { ReviewTracker(get(FirebaseDispatcher::class)) }
    // factory gives each request its own view model, while all of them share the one tracker
    // above.
    factory { ReviewViewModel(get(ReviewManager::class), get(AppRatingRepository::class), get(ReviewTracker::class)) }
}
