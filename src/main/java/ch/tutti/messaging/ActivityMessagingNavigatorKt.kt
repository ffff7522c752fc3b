package ch.tutti.messaging
