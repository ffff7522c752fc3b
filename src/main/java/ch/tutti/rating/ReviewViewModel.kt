/*
 * Prefetches review info only when the repository allows it, hands the result out at most once,
 * and records when a review was shown. Callers use preWarmReview early, then obtainReviewInfo,
 * then notifyAskedForReview; reviewInfo is shared among them.
 */
package ch.tutti.rating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.tutti.data.repository.rating.AppRatingRepository

import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This viewModel is in charge of retrieving an In App Review from the Google Play Store.
 */
class ReviewViewModel(
    private val reviewManager: ReviewManager,
    private val repository: AppRatingRepository,
    private val tracker: ReviewTracker,
) : ViewModel() {
    private var reviewInfo: Deferred<ReviewInfo>? = null

    fun preWarmReview() {
        viewModelScope.launch {
            // The null check stops repeated warm-ups from starting a second request while one is
            // pending or unused.
            if (repository.isEligibleForReviewRequest() && reviewInfo == null) {
                reviewInfo = viewModelScope.async { reviewManager.requestReview() }
            }
        }
    }

    /**
     * Never waits: returns null while the prefetch is absent, running or failed. Main.immediate
     * keeps reviewInfo on the main thread.
     */
    suspend fun obtainReviewInfo(): ReviewInfo? = withContext(Dispatchers.Main.immediate) {
        tracker.trackRequestAppReview()
        if (reviewInfo?.isCompleted == true && reviewInfo?.isCancelled == false) {
            reviewInfo?.getCompleted().also {
                reviewInfo = null // Makes sure we only ask once for the in-app review
            }
        } else {
            null
        }
    }

    fun notifyAskedForReview() {
        tracker.trackShowAppReview()
        viewModelScope.launch { repository.recordReviewRequest() }
    }
}
