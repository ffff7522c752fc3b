/*
 * One choice in a segmented option: a nullable key, its value and display label.
 */
package ch.tutti.common.ui.models

data class SegmentedOptionUiModel(
    val key: String?,
    val value: String,
    val label: String,
)
