/*
 * Stateless ViewModelEffect singleton; every emission is the same instance.
 */
package ch.tutti.ui.viewmodel.effect

object DismissDialog: ViewModelEffect
