package ch.tutti.core.extensions

/**
 * Allows us to transform the error of a [Result]. Returns another [Result]
 * instance where the [Result.exceptionOrNull] is not null
 * to be [errorMapper] execution output.
 */
suspend inline fun <T> Result<T>.mapOnFailure(crossinline errorMapper: suspend (Throwable) -> Throwable?): Result<T> {
    if (isFailure) {
        // A null result from the mapper keeps the original failure unchanged.
        exceptionOrNull()?.let { error -> errorMapper(error)?.let { return Result.failure(it) } }
    }
    return this
}
