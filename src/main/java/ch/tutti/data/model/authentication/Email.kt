package ch.tutti.data.model.authentication

/** The e-mail address value of the authentication entities, under its older package. */
typealias Email = ch.tutti.common_domain.entities.authentication.Email
