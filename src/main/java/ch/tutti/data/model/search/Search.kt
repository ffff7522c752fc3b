package ch.tutti.data.model.search

import java.io.Serializable
import java.net.URLEncoder

interface Search : Serializable {

    val parameters: Map<String, String>

    /**
     * Missing "q" gives an empty string, never null.
     */
    val queryParameter: String
        get() = parameters["q"].orEmpty()

    /** The parameters as one query string, in the form [RawQuerySearch] reads back. */
    val rawQuery: String
        get() = parameters.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
}
