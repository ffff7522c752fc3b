/*
 * Lists the promotion kinds; NONE sends no promote action when posting.
 */
package ch.tutti.ai.promote.model

enum class OptionType {
    BUMP,
    WBUMP,
    DBUMP,
    HIGHLIGHT,
    GALLERY,
    COMBO,
    NONE
}
