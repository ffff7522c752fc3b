package ch.tutti.segment.exceptions

/** [UnsupportedPropertyException] is thrown when Property is not supported
 * by the command. If thrown, there are chances that an implementation
 * error has taken place.
 */
class UnsupportedPropertyException(message: String): SegmentException(message)
