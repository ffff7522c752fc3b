/*
 * A data-free singleton state for the actions screen.
 */
package ch.tutti.public_profile.ui.actions

import ch.tutti.core.viewmodel.state.ViewModelState

object PublicListingsActionsScreenState : ViewModelState
