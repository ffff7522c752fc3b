/*
 * Takes a search repository and a legacy filter as properties, and takes schedulers only as a
 * constructor parameter.
 */
package ch.tutti.catalog.listings.domain

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.filtering.LegacyFilter

class RemoveFilter(
    private val searchRepository: SearchRepository,
    private val legacyFilter: LegacyFilter,
    schedulers: AppSchedulers
)
