package ch.tutti.common_domain.entities.authentication

@JvmInline
value class Password(val value: String)
