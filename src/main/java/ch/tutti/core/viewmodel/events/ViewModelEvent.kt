package ch.tutti.core.viewmodel.events

/**
 * Marker to deprecate [ViewModelEvent].
 *
 * Use [ch.tutti.core.viewmodel.state.ViewModelState] and [ch.tutti.ui.viewmodel.effect.ViewModelEffect] instead
 */
@Deprecated("Use [ViewModelState] or [ViewModelEffect]")
interface ViewModelEvent
