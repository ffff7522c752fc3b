/*
 * Maps each domain application state to the legacy API status enum of the same name, one case per
 * state.
 */
package ch.tutti.splash

import ch.tutti.api.models.shared.Status
import ch.tutti.common_domain.entities.status.ApplicationStatusDto

internal fun ApplicationStatusDto.State.getLegacyVersion() = when (this) {
    ApplicationStatusDto.State.ACTIVE -> Status.StatusEnum.ACTIVE
    ApplicationStatusDto.State.DEPRECATED -> Status.StatusEnum.DEPRECATED
    ApplicationStatusDto.State.INACTIVE -> Status.StatusEnum.INACTIVE
}
