/*
 * Describes a GraphQL query with no variables that fetches the saved searches under the me field.
 * The Apollo runtime sends the query text, name and id from the companion constants. It parses the
 * reply through the response adapter into the nested Data, Me, SavedSearches and SavedSearch
 * classes, and rootField exposes the compiled selections under the Query type.
 */
package ch.tutti.saved_searches

import ch.tutti.saved_searches.adapter.GetSavedSearchesQuery_ResponseAdapter
import ch.tutti.saved_searches.fragment.SavedSearchFields
import ch.tutti.saved_searches.selections.GetSavedSearchesQuerySelections

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class GetSavedSearchesQuery() : Query<GetSavedSearchesQuery.Data> {

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun id(): String = OPERATION_ID

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // no variable
    }

    override fun adapter(): Adapter<Data> = GetSavedSearchesQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data", type = ch.tutti.graphql_tutti.type.Query.type)
        .selections(GetSavedSearchesQuerySelections.__root)
        .build()

    data class Data(
        val me: Me?
    ) : Query.Data

    data class Me(
        val savedSearches: SavedSearches?
    )

    /**
     * Both the list and its entries are nullable, so callers must handle a missing list as well as
     * null items inside it.
     */
    data class SavedSearches(
        val savedSearches: List<SavedSearch?>?
    )

    /**
     * Each entry keeps its __typename next to the fields chosen by the savedSearchFields fragment,
     * which are held in one fragment object rather than flattened here.
     */
    data class SavedSearch(
        val __typename: String,
        val savedSearchFields: SavedSearchFields
    )

    companion object {
        const val OPERATION_ID: String = "4085c9d8aa533b2dd2af8d7df8bb6d219143763eef4dd97a391b8faba9740dd7"
        const val OPERATION_NAME: String = "GetSavedSearches"
        /**
         * The query text has both fragments it uses appended after it, because the operation
         * refers to them by name.
         */
        val OPERATION_DOCUMENT: String
            get() = "query GetSavedSearches { me { savedSearches { savedSearches { __typename ...savedSearchFields } } } }  fragment locationFilterFields on ListingLocationFilter { locationValue: value { selectedLocalities { name } } }  fragment savedSearchFields on SavedSearch { savedSearchID searchToken query numberOfUnreadResultsLabel selectedCategory { categoryID label } filters { __typename ... on ListingLocationFilter { __typename ...locationFilterFields } } }"
    }

    /**
     * The query carries no state, so every instance counts as equal and the hash depends only on
     * the class.
     */
    override fun equals(other: Any?): Boolean = other is GetSavedSearchesQuery

    override fun hashCode() = GetSavedSearchesQuery::class.hashCode()
}
