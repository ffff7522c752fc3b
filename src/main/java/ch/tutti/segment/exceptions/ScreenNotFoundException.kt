package ch.tutti.segment.exceptions

/** [ScreenNotFoundException] is thrown when Screen parameter is not found in
 * the  params specified
 */
class ScreenNotFoundException(message: String): SegmentException(message)
