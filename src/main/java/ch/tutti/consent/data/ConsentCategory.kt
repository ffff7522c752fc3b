/*
 * Maps category id strings to enum constants through a lookup built once from all values; any
 * unmatched id resolves to Unknown.
 */
package ch.tutti.consent.data

enum class ConsentCategory(val categoryId: String) {

    Performance("C0002"),
    Functional("C0003"),
    Targeting("C0004"),
    Unknown("unknown");

    companion object {

        private val map: Map<String, ConsentCategory> = values().associateBy(ConsentCategory::categoryId)

        fun from(value: String): ConsentCategory = map[value] ?: Unknown
    }
}
