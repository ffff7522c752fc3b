/*
 * Exposes the global navigation action to the ad-saved screen under this class's name by
 * delegating to AdInsertionGraphDirections; the private constructor keeps it instance-free.
 */
package ch.tutti.ad_insertion.ui.success

import androidx.navigation.NavDirections
import ch.tutti.ad_insertion.AdInsertionGraphDirections
import ch.tutti.common_domain.entities.promote.ConfirmationInfo

class AdSavedFragmentDirections private constructor() {
    companion object {
        fun actionGlobalAdSavedFragment(confirmationInfo: ConfirmationInfo): NavDirections =
            AdInsertionGraphDirections.actionGlobalAdSavedFragment(confirmationInfo)
    }
}
