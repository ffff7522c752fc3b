/*
 * Holds a shared 14 sp text size, created on first read.
 */
package ch.tutti.common.ui.compose.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

val FOURTEEN_TEXT_UNIT: TextUnit by lazy { 14.sp }
