/*
 * Prepares a Play review request ahead of time and hands it out once: preWarmReview starts
 * fetching ReviewInfo when the repository allows it, obtainReviewInfo returns the result only if
 * it has already finished, and notifyAskedForReview records that the user was asked.
 */
package ch.tutti.app_review

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.repositories.AppRatingRepository
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReviewViewModel(
    private val reviewManager: ReviewManager,
    private val repository: AppRatingRepository,
    private val tracker: ReviewTracker
) : ViewModel() {

    /**
     * Null until a pre-warm starts, and set back to null once its result is taken.
     */
    private var reviewInfo: Deferred<ReviewInfo>? = null

    fun preWarmReview() {
        viewModelScope.launch {
            if (repository.isEligibleForReviewRequest() && reviewInfo == null) {
                reviewInfo = viewModelScope.async { reviewManager.requestReview() }
            }
        }
    }

    suspend fun obtainReviewInfo(): ReviewInfo? = withContext(Dispatchers.Main.immediate) {
        tracker.trackRequestAppReview()
        // Never waits: a request that is still running yields null but stays stored for a later
        // call.
        if (reviewInfo?.isCompleted == true && reviewInfo?.isCancelled == false) {
            reviewInfo?.getCompleted().also { reviewInfo = null }
        } else {
            null
        }
    }

    fun notifyAskedForReview() {
        tracker.trackShowAppReview()
        viewModelScope.launch { repository.recordReviewRequest() }
    }

}
