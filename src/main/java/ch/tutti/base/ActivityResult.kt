/*
 * Bundles the request code, result code and optional intent returned to an activity.
 */
package ch.tutti.base

import android.content.Intent

data class ActivityResult(
        val requestCode: Int,
        val resultCode: Int,
        val intent: Intent?
)
