package ch.tutti.core.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logger named after the receiver's class.
 */
@JvmName("createLoggerOf")
fun Any.createLogger(): Logger = LoggerFactory.getLogger(javaClass)

fun createLogger(owner: Any): Logger = LoggerFactory.getLogger(owner.javaClass)
