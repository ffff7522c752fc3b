package ch.tutti.util

/** The same helper under its older package name. */
typealias IntentUtils = ch.tutti.core.utils.IntentUtils
