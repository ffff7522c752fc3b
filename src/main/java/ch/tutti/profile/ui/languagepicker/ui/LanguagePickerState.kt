package ch.tutti.profile.ui.languagepicker.ui

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.core.viewmodel.state.ViewModelState

data class LanguagePickerState(
    val currentSelectedLanguage: Language? = null,
    val isLoading: Boolean = false,
) : ViewModelState
