package ch.tutti.search.suggestions.data.network.apollo

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter

object ApolloAdapters {
    // The Cursor scalar is a plain kotlin.String.
    val cursorAdapter: Adapter<String> = StringAdapter
}
