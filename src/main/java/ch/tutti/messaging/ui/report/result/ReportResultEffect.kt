/*
 * Effects for the report result screen, implementing ViewModelEffect; both cases are internal
 * singletons.
 */
package ch.tutti.messaging.ui.report.result

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ReportResultEffect : ViewModelEffect {
  internal data object Close : ReportResultEffect()

  internal data object BlockUser : ReportResultEffect()
}
