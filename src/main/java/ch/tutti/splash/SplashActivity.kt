package ch.tutti.splash

import ch.tutti.api.models.shared.Status
import ch.tutti.data.api.response.ApplicationStatus

/**
 * An exhaustive when, so a new State value will not compile until it is given a legacy Status
 * mapping here.
 */
internal fun ApplicationStatus.State.getLegacyVersion() = when (this) {
    ApplicationStatus.State.ACTIVE -> Status.StatusEnum.ACTIVE
    ApplicationStatus.State.DEPRECATED -> Status.StatusEnum.DEPRECATED
    ApplicationStatus.State.INACTIVE -> Status.StatusEnum.INACTIVE
}
