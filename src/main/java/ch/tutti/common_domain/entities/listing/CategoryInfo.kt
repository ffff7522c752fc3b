/*
 * Holds a category's id with an optional name and an optional parent id and name; every field is
 * mutable and the class is Java-serializable.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class CategoryInfo(
    var id: String,
    var name: String? = null,
    var parentId: String? = null,
    var parentName: String? = null
) : Serializable
