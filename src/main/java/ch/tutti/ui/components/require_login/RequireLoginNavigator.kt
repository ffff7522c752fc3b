/*
 * The contract the fragment calls to open login from an activity.
 */
package ch.tutti.ui.components.require_login

import android.app.Activity

interface RequireLoginNavigator {
    fun openLogin(activity: Activity)
}
