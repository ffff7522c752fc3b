/*
 * Describes a GraphQL mutation that marks one saved search as read, with its ID as the only
 * variable. Apollo sends OPERATION_DOCUMENT, writes savedSearchID through the variables adapter,
 * and parses the reply into Data and SavedSearchMarkAsRead through the response adapter. rootField
 * gives the selections under the Mutation type.
 */
package ch.tutti.saved_searches

import ch.tutti.saved_searches.adapter.MarkReadSavedSearchMutation_ResponseAdapter
import ch.tutti.saved_searches.adapter.MarkReadSavedSearchMutation_VariablesAdapter
import ch.tutti.saved_searches.selections.MarkReadSavedSearchMutationSelections

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * As a data class, two mutations are equal exactly when their savedSearchID values match.
 */
data class MarkReadSavedSearchMutation(
    val savedSearchID: String
) : Mutation<MarkReadSavedSearchMutation.Data> {

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun id(): String = OPERATION_ID

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // Writes this instance's savedSearchID as the value of the $savedSearchID variable that
        // the document declares.
        MarkReadSavedSearchMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> = MarkReadSavedSearchMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data", type = ch.tutti.graphql_tutti.type.Mutation.type)
        .selections(MarkReadSavedSearchMutationSelections.__root)
        .build()

    data class Data(
        val savedSearchMarkAsRead: SavedSearchMarkAsRead?
    ) : Mutation.Data

    /**
     * success is nullable, so a null result differs from false and callers must handle both.
     */
    data class SavedSearchMarkAsRead(
        val success: Boolean?
    )

    companion object {
        const val OPERATION_ID: String = "847b3bc1457fa0428baf70a9fe6abb850478006bd50922ba605e16e964f12b1d"
        const val OPERATION_NAME: String = "MarkReadSavedSearch"
        /**
         * The dollar signs are escaped so Kotlin keeps $savedSearchID as literal text instead of
         * interpolating it, and the trailing ! marks the variable as required.
         */
        val OPERATION_DOCUMENT: String
            get() = "mutation MarkReadSavedSearch(\$savedSearchID: SavedSearchID!) { savedSearchMarkAsRead(savedSearchID: \$savedSearchID) { success } }"
    }
}
