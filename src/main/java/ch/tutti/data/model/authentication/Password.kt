package ch.tutti.data.model.authentication

/** The password value of the authentication entities, under its older package. */
typealias Password = ch.tutti.common_domain.entities.authentication.Password
