// Stand-in for Play review ktx (com.google.android.play:review-ktx, not served): the two suspend
// extensions the app calls, over the served ReviewManager's tasks (awaited with the served
// kotlinx-coroutines-play-services).
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.tasks.await

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).await()
}
