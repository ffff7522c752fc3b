package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

/**
 * Any file format with which it is possible to express a vector graphic.
 *
 * |enum value |
 * | --- |
 * |`PDF` |
 * |`SVG` |
 */
enum class VectorImageFormat(val rawValue: String) {
  PDF("PDF"),
  SVG("SVG"),
  /**
   * An unknown value that's not supported by this version of the library.
   */
  UNKNOWN__("UNKNOWN__");

  /**
   * The schema list and knownValues both omit UNKNOWN__; keep them in step.
   */
  companion object {
    val type: EnumType = EnumType(
      name = "VectorImageFormat",
      values = listOf(
        "PDF",
        "SVG"
      )
    )

    fun knownValues(): Array<VectorImageFormat> = arrayOf(
      PDF,
      SVG
    )

    /**
     * A format added on the server later decodes as UNKNOWN__ instead of failing.
     */
    fun safeValueOf(rawValue: String): VectorImageFormat = values().find { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
