package ch.tutti.core.data.filterconfig

/**
 * The filter config repository that FilterConfigProvider implements and the app binds, under the
 * name the splash, filtering and profile use cases import.
 */
typealias FilterConfigRepository = ch.tutti.data.FilterConfigRepository
