/*
 * An empty subclass of BaseViewModel with no state or members of its own.
 */
package ch.tutti.dform.localitysearch

import ch.tutti.ui.viewmodel.BaseViewModel

class LocationSelectViewModel : BaseViewModel() {

}
