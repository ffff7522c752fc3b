package ch.tutti.segment.exceptions

/** [ObligatoryPropertNotFoundException] is thrown when propert is not present
 * in a list of mandatory parameters
 */
class ObligatoryPropertNotFoundException(message: String): SegmentException(message)
