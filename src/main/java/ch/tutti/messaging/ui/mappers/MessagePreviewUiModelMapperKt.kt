package ch.tutti.messaging.ui.mappers
