/*
 * Exception that carries a map of error messages under string keys.
 */
package unnamed

internal data class ReportFormException(
    val errors: Map<String, String>
) : Exception()
