/*
 * Shows an AlertDialog only when it is not already on screen.
 */
package ch.tutti.ui.extensions

import androidx.appcompat.app.AlertDialog

fun AlertDialog.isNotShowing(): Boolean = isShowing.not()

fun AlertDialog.showSingle() {
    if(isNotShowing()) {
        show()
    }
}
