/*
 * Builds the login intent the subscriptions UI asks for; requireContext throws unless the fragment
 * is attached to a context.
 */
package ch.tutti.subscriptions

import android.content.Intent
import androidx.fragment.app.Fragment
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.subscriptions.ui.SubscriptionsNavigator

class ActivitySubscriptionsNavigator : SubscriptionsNavigator {
    override fun createAuthIntent(fragment: Fragment): Intent =
        AuthenticationActivity.createLoginIntent(fragment.requireContext(), null)
}
