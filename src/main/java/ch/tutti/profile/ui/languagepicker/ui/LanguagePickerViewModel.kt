package ch.tutti.profile.ui.languagepicker.ui

import androidx.lifecycle.viewModelScope
import ch.tutti.data.domain.language.GetCurrentLanguage
import ch.tutti.profile.domain.SetCurrentLanguage
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Shows the app language and switches it: the rows are disabled while the change runs, and the
 * screen closes once it is done.
 */
class LanguagePickerViewModel(
    private val getCurrentLanguage: GetCurrentLanguage,
    private val setCurrentLanguage: SetCurrentLanguage,
) : BaseViewModel2<LanguagePickerState, LanguagePickerEvent, LanguagePickerEffect>(
    initialState = LanguagePickerState(),
) {
    init {
        viewModelScope.launch {
            onNewState(currentState.copy(currentSelectedLanguage = getCurrentLanguage().firstOrNull()))
        }
    }

    override suspend fun handleViewEvent(event: LanguagePickerEvent) {
        when (event) {
            LanguagePickerEvent.BackClicked -> onNewEffect(LanguagePickerEffect.Close)
            is LanguagePickerEvent.LanguageSelected -> {
                if (event.language == currentState.currentSelectedLanguage) {
                    onNewEffect(LanguagePickerEffect.Close)
                    return
                }
                onNewState(currentState.copy(currentSelectedLanguage = event.language, isLoading = true))
                setCurrentLanguage(event.language)
                onNewState(currentState.copy(isLoading = false))
                onNewEffect(LanguagePickerEffect.Close)
            }
        }
    }
}
