/*
 * Holds one featured category from a GraphQL response, with a required ID and label and an
 * optional image.
 */
package ch.tutti.home.fragment

import com.apollographql.apollo3.api.Fragment

data class FeaturedCategoryFields(
  val categoryID: String,
  val label: String,
  val searchToken: String?,
  val mainImage: MainImage?,
) : Fragment.Data {
  data class MainImage(
    val rendition: Rendition?,
  )

  data class Rendition(
    val src: String,
  )
}
