/*
 * A single shared object, because the phone options screen holds no data that changes.
 */
package ch.tutti.pdp.ui.phone

import ch.tutti.core.viewmodel.state.ViewModelState

object PhoneOptionsScreenState : ViewModelState
