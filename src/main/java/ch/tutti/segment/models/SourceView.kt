/*
 * Pairs each source view with the display label held in value.
 */
package ch.tutti.segment.models

enum class SourceView(val value: String) {
    LISTING("Item List"),
    DETAIL("Item Detail")
}
