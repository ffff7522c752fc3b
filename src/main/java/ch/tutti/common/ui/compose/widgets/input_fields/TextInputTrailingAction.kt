/*
 * Lists the trailing actions a text input field can choose between.
 */
package ch.tutti.common.ui.compose.widgets.input_fields

enum class TextInputTrailingAction {
    NONE,
    CLEAR,
    SHOW_HIDE,
    TUTTI_PRO_BADGE
}
