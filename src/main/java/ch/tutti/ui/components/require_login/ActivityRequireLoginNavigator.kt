package ch.tutti.ui.components.require_login

import android.app.Activity
import ch.tutti.authentication.AuthenticationActivity

class ActivityRequireLoginNavigator : RequireLoginNavigator {
    override fun openLogin(activity: Activity) {
        activity.startActivity(AuthenticationActivity.createLoginIntent(activity, null))
    }
}
