/*
 * Sealed root type for conversations screen effects, implementing ViewModelEffect.
 */
package ch.tutti.messaging.ui.conversations.events

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ConversationsEffect : ViewModelEffect
