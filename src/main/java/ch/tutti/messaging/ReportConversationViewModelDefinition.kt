/*
 * Creates a ReportConversationViewModel for Koin from the report-reason and report use cases plus
 * a SavedStateHandle, all resolved from the scope, while the parameters holder is not read.
 */
package ch.tutti.messaging

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ch.tutti.messaging.domain.usecases.FetchReportReasons
import ch.tutti.messaging.domain.usecases.ReportConversation
import ch.tutti.messaging.ui.report.ReportConversationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportConversationViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The SavedStateHandle is looked up like any other dependency, so scope.get throws if the
        // scope has no definition for it.
        return ReportConversationViewModel(
            scope.get<FetchReportReasons>(),
            scope.get<ReportConversation>(),
            scope.get<SavedStateHandle>(),
        )
    }
}
