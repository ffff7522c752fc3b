package ch.tutti.segment.exceptions

/** [EventNotFoundException] is thrown when Event parameter is not
 * found on the params specified
 */
class EventNotFoundException(message: String): SegmentException(message)
