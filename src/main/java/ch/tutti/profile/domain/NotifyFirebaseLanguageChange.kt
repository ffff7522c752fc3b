/*
 * Use case that wraps a Firebase Analytics locale-change event, sent without parameters, in a
 * Completable. Nothing is logged until something subscribes.
 */
package ch.tutti.profile.domain

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Completable

class NotifyFirebaseLanguageChange(
    private val context: Context
) {

     operator fun invoke(): Completable {
        return Completable.fromAction {
            FirebaseAnalytics.getInstance(context).logEvent("notify_system_locale_change", null)
        }
    }

}
