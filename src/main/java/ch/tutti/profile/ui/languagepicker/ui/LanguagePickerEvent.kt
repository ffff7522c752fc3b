package ch.tutti.profile.ui.languagepicker.ui

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.core.view.events.ViewEvent

sealed class LanguagePickerEvent : ViewEvent {
    data object BackClicked : LanguagePickerEvent()
    data class LanguageSelected(val language: Language) : LanguagePickerEvent()
}
