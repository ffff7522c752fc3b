/*
 * Koin bindings: one shared ReviewTracker, and a new ReviewViewModel per lookup built around a
 * caller-supplied ReviewManager.
 */
package ch.tutti.rating

import com.google.android.play.core.review.ReviewManager

import org.koin.dsl.module

val ratingModule = module {
    single { ReviewTracker(tracker = get()) }

    factory { (reviewManager: ReviewManager) ->
        ReviewViewModel(reviewManager, repository = get(), tracker = get())
    }
}
