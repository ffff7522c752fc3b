/*
 * Arguments common to both search variants, read by the network request whichever variant it gets.
 * A null or empty cursor asks for the first page.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.Cursor
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchSortArguments

internal sealed interface SearchListingsParams {

    val searchImageArguments: SearchImageArguments?
    val searchPlacementsArguments: SearchPlacementsArguments
    val searchSortArguments: SearchSortArguments
    val includeExtraInfo: Boolean
    val cursor: Cursor?
}
