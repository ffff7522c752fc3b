/*
 * Pairs a view that shows a Profile and can enable editing with a presenter that starts a remote
 * profile load.
 */
package ch.tutti.profile

import ch.tutti.core.Presenter
import ch.tutti.profile.model.Profile

interface Contract {

    interface PublicProfileView {
        fun enableProfileEdit()
        fun showProfile(profile: Profile)
    }

    interface PublicProfilePresenter : Presenter {
        fun loadProfileFromRemote()
    }

}
