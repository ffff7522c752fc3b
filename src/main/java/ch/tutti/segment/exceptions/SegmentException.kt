package ch.tutti.segment.exceptions

/** [SegmentException] is the base of all Segment exceptions
 */
open class SegmentException(message: String): Exception(message)
