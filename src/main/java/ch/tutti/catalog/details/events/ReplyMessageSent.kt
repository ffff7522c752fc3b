package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.state.ViewModelState

/** Emitted when a reply has successfully been sent */
object ReplyMessageSent : ViewModelState
