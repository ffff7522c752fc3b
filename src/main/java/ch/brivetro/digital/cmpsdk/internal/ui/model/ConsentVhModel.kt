/*
 * Holds the text, the optional toggle and the info-icon flag for one row in the consent list.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.model

class ConsentVhModel(
    val title: String,
    val subtitle: String?,
    var toggleModel: ToggleVhModel? = null,
    var haveQuestionMark: Boolean = false,
    val consentItem: Any
)
