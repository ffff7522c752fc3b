package ch.tutti.data.api

/**
 * Возвращает актуальный [ApiConfig].
 */
interface ApiConfigProvider {
    /**
     * A property rather than a stored value, so each read can return the config current at that
     * moment.
     */
    val config: ApiConfig
}
