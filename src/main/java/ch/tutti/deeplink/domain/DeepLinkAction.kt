package ch.tutti.deeplink.domain

/**
 * SPLASH routes through the splash screen; DIRECT skips it.
 */
internal enum class DeepLinkAction { SPLASH, DIRECT }
