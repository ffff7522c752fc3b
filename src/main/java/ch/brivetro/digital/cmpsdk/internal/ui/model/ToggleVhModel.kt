/*
 * Holds a row's current toggle state and optional button labels, given either as resource ids or
 * as strings.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.model

class ToggleVhModel(
    var toggleState: Int,
    val buttonsTextResIds: List<Int>? = null,
    val buttonsText: List<String>? = null
)
