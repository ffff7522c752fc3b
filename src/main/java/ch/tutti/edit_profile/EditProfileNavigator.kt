/*
 * Lets edit-profile code request the subscription promotion screen without depending on its
 * activity.
 */
package ch.tutti.edit_profile

import android.content.Context

interface EditProfileNavigator {
    fun openSubscriptionPromotionScreen(context: Context)
}
