package ch.tutti.core.notifications.model
