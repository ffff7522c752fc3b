package ch.tutti.data.model.search

import java.io.Serializable

interface Search : Serializable {

    val parameters: Map<String, String>

    /**
     * Missing "q" gives an empty string, never null.
     */
    val queryParameter: String
        get() = parameters["q"].orEmpty()
}
