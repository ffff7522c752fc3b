/*
 * Offers this screen the graph-wide action to the ad-saved screen, passing the ConfirmationInfo
 * unchanged to AdInsertionGraphDirections.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.navigation.NavDirections
import ch.tutti.ad_insertion.AdInsertionGraphDirections
import ch.tutti.common_domain.entities.promote.ConfirmationInfo

public class SelectPromotionFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalAdSavedFragment(confirmationInfo: ConfirmationInfo):
        NavDirections = AdInsertionGraphDirections.actionGlobalAdSavedFragment(confirmationInfo)
  }
}
