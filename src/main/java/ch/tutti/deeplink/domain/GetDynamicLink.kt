/*
 * Wraps Firebase Dynamic Links' callback lookup for the held intent in a Single that yields the
 * link as a string.
 */
package ch.tutti.deeplink.domain

import android.content.Intent
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.reactivex.Single

class GetDynamicLink(private val intent: Intent) {
    operator fun invoke(): Single<String> =
        Single.create { emitter ->
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener { data -> emitter.onSuccess(data?.link?.toString().orEmpty()) }
                .addOnFailureListener { emitter.onError(Exception("Failed to fetch the deeplink.", it)) }
        }
}
