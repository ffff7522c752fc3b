package ch.tutti.catalog.external.event

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.config.RemoteConfigRepository.AggregatedContentDestination
import ch.tutti.data.model.ad.ExternalPlatform
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.ad.PlatformId
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/** The dialog opened for this listing and asks for its partner platforms. */
data class InitExternalPlatforms(val itemId: ItemId) : ViewEvent

/** The user picked a partner platform; source is the listing's address there. */
data class OpenAdOnExternalPlatform(val id: PlatformId, val source: ExternalUrl) : ViewEvent

data class ExternalSourcesState(val itemId: String, val externalPlatforms: List<ExternalPlatform>) : ViewModelState

/** Open url in the web view or the browser, as the remote config says. */
data class DisplayAdOnExternalPlatform(val url: ExternalUrl, val destination: AggregatedContentDestination) : ViewModelEffect
