package ch.tutti.my_listings.paywall

import ch.tutti.core.viewmodel.state.ViewModelState

object PaywallBottomSheetDialogState : ViewModelState
