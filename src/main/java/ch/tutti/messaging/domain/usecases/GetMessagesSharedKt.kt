package ch.tutti.messaging.domain.usecases
