/*
 * Keeps the config resources as a field; the mapper is only a constructor parameter.
 */
package ch.tutti.data.repository.search

import ch.tutti.data.config.ConfigResources

class SearchNameProvider(
    private val resources: ConfigResources,
    mapper: DetailedSearchMapper,
)
