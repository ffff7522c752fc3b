/*
 * Builds an authentication Intent from a fragment and optional extra message.
 */
package ch.tutti.adreply.ui

import android.content.Intent
import androidx.fragment.app.Fragment

interface AdReplyNavigator {
    fun createAuthIntent(
        fragment: Fragment,
        extraMessage: String?,
    ): Intent
}
