/*
 * Holds a category's id and name along with its parent's id and name; all four fields are mutable.
 */
package ch.tutti.data.model.search.listing

data class CategoryInfo(
    var id: Int,
    var name: String,
    var parentId: Int,
    var parentName: String,
)
