package ch.tutti.segment.exceptions

/** [PropertyNotFoundException] is thrown when Property is not found in the
 * params specified.
 */
class PropertyNotFoundException(message: String): SegmentException(message)
