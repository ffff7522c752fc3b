package ch.tutti.ui.viewmodel.effect

/**
 * Transient side effects for the BaseViewModel.
 *
 * Used for actions that do not mutate the current View state, e.g.
 *  - navigate back
 *  - open bottom sheet
 *  - show snackbar
 */
interface ViewModelEffect
