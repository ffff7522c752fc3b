package ch.tutti.data.model.search

// a search is considered "empty" even if it has a sort parameter or parameters without value
fun Search.isEmpty(): Boolean = this.parametersExcludingSortAndEmpty().isEmpty()

/**
 * Drops blank values first, then the sort key "sp".
 */
fun Search.parametersExcludingSortAndEmpty(): Map<String, String> = this.parameters
    .filterValues {
        it.isNotEmpty()
    }
    .filterTo(mutableMapOf()) {
        it.key != "sp"
    }
