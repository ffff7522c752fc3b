/*
 * Extensions that call show on a MaterialDialog or AlertDialog only while it is not already
 * showing.
 */
package ch.tutti.ui.dialog

import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.isNotShowing(): Boolean = !this.isShowing

fun AlertDialog.isNotShowing(): Boolean = !isShowing

fun MaterialDialog.showSingle() {
    if (this.isNotShowing()) show()
}

fun AlertDialog.showSingle() {
    if (this.isNotShowing()) show()
}
