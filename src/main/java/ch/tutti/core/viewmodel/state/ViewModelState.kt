package ch.tutti.core.viewmodel.state

/**
 * A Marker interface to identify your `ViewModel`'s state
 */
interface ViewModelState
