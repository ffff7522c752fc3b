/*
 * Search built straight from a parameter map; its query and raw query derive from it.
 */
package ch.tutti.data.model.search

data class ParametersSearch(
    override val parameters: Map<String, String>,
) : Search
