/*
 * A singleton ViewModelEffect that carries no data.
 */
package ch.tutti.ui.viewmodel.effect

object ShowLoginDialog : ViewModelEffect
