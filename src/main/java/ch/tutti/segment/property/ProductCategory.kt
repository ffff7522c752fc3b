/*
 * Lists three product categories, each with a lowercase, space-separated label.
 */
package ch.tutti.segment.property

enum class ProductCategory(val label: String) {
    VISIBILITY_FEATURE("visibility feature"),
    SUBSCRIPTION("subscription"),
    OTHER("other")
}
