// Stand-in for Play review ktx (com.google.android.play:review-ktx, not served): the two suspend
// extensions the app calls, over the served ReviewManager's tasks.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).await()
}

// A finished task answers at once, as the library's own await does; only a pending one suspends.
private suspend fun <T> Task<T>.await(): T {
    if (isComplete) return if (isSuccessful) result else throw exception ?: RuntimeException("Review task failed")
    return suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                continuation.resumeWithException(task.exception ?: RuntimeException("Review task failed"))
            }
        }
    }
}
