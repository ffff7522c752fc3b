/*
 * Contract for a consent component: it answers consent queries per category, is started within a
 * caller's coroutine scope, is bound to a host activity and shows consent information.
 */
package ch.tutti.consent.data

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope

interface ConsentManager {

    fun hasConsentForFunctional(): Boolean

    fun hasConsentForTargeting(): Boolean

    fun setup(
        scope: CoroutineScope
    )

    fun bindHostActivity(
        appCompatActivity: FragmentActivity,
        type: Int = 0
    )

    fun showConsentInfo(
        activity: FragmentActivity
    )
}
