/*
 * Holds a category and an optional, nullable subcategory as one value.
 */
package ch.tutti.ad_insertion.data.datasources

data class AiCategoryConfigParams(val category: String, val subcategory: String?)
