package ch.tutti.catalog.details.events

import ch.tutti.data.model.ad.PhoneNumber
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

data class MakeCallViewModelEvent(val phoneNumber: PhoneNumber) : ViewModelEffect

data class SendSmsViewModelEvent(val phoneNumber: PhoneNumber) : ViewModelEffect

data class OpenExternalLinkViewModelEffect(val url: String) : ViewModelEffect
