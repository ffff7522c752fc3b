/*
 * Koin definition that creates a FormStateTranslator with no dependencies.
 */
package ch.tutti.data

import ch.tutti.data.repository.filter.FormStateTranslator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val FormStateTranslatorDefinition: Scope.(ParametersHolder) -> FormStateTranslator = { FormStateTranslator() }
