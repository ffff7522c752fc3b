package ch.tutti.profile.ui.languagepicker.ui

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class LanguagePickerEffect : ViewModelEffect {
    data object Close : LanguagePickerEffect()
}
