/*
 * Supplies the login intent for the ad-reply flow, built from the hosting fragment's context.
 */
package ch.tutti.adreply

import android.content.Intent
import androidx.fragment.app.Fragment
import ch.tutti.adreply.ui.AdReplyNavigator
import ch.tutti.authentication.AuthenticationActivity

class FragmentAdReplyNavigator : AdReplyNavigator {

    /**
     * requireContext throws if the fragment is not attached, so call this only while it is
     * attached.
     */
    override fun createAuthIntent(fragment: Fragment, extraMessage: String?): Intent =
        AuthenticationActivity.createLoginIntent(fragment.requireContext(), null)
}
