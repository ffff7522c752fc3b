/*
 * Holds a similar listing's fragment data as nested immutable data classes.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class SimilarListingFields(
  val listingID: String,
  val title: String,
  val formattedPrice: String?,
  val thumbnail: Thumbnail?,
  val sellerInfo: SellerInfo?,
) : Fragment.Data {
  data class Rendition(
    val src: String,
  )

  /**
   * Reading src needs both thumbnail and rendition to be non-null.
   */
  data class Thumbnail(
    val rendition: Rendition?,
  )

  data class SellerInfo(
    val publicAccountID: String,
  )
}
