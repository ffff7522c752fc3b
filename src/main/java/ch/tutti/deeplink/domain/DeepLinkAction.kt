/*
 * Names the two outcomes of deep-link handling: show the splash screen or navigate directly.
 */
package ch.tutti.deeplink.domain

enum class DeepLinkAction { SPLASH, DIRECT }
