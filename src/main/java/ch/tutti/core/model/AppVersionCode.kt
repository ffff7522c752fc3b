package ch.tutti.core.model

@JvmInline
value class AppVersionCode(val value: Int)
