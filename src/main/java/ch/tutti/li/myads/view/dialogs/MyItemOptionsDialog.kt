/*
 * Contract for asking the user to confirm an action on an ad.
 */
package ch.tutti.li.myads.view.dialogs

interface MyItemOptionsDialog {
    fun showConfirmAction(
        adAction: Action,
        onConfirm: (() -> Unit)? = null,
    )

    /**
     * OTHER falls back to generic texts in implementations.
     */
    enum class Action {
        DELETE,
        DEACTIVATE,
        OTHER,
    }
}
