package ch.tutti.subscriptions.ui

import android.content.Intent
import androidx.fragment.app.Fragment

interface SubscriptionsNavigator {
    /** The login screen to pass a guest through before a purchase. */
    fun createAuthIntent(fragment: Fragment): Intent
}
