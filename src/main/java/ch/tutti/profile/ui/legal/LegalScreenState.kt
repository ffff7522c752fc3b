/*
 * Holds no data; the legal screen has this one fixed state.
 */
package ch.tutti.profile.ui.legal

import ch.tutti.core.viewmodel.state.ViewModelState

object LegalScreenState : ViewModelState
