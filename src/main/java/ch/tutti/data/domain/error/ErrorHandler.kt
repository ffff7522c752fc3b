package ch.tutti.data.domain.error

/** The older name of the Rx network error handler. */
typealias ErrorHandler = ErrorHandlerRx
