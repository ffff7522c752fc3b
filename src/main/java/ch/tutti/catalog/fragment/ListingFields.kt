/*
 * Holds one listing's fields as an immutable tree of nested data classes that Apollo can treat as
 * fragment data, with value equality and copy from the data classes.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment
import java.util.Date

/**
 * Only listingID and title are non-null here; every other field may be null, and images may also
 * contain null entries.
 */
data class ListingFields(
  val listingID: String,
  val title: String,
  val address: String?,
  val formattedPrice: String?,
  val images: List<Image?>?,
  val timestamp: Date?,
  val postcodeInformation: PostcodeInformation?,
  val highlighted: Boolean?,
  val thumbnail: Thumbnail?,
  val sellerInfo: SellerInfo?,
  val formattedSource: String?
) : Fragment.Data {
  data class PostcodeInformation(
    val canton: Canton?,
    val locationName: String?,
    val postcode: String?
  )

  data class Canton(
    val name: String,
    val shortName: String?,
    val circularIcon: CircularIcon?
  )

  data class CircularIcon(
    val src: String
  )

  data class Thumbnail(
    val rendition: Rendition1?
  )

  /**
   * Rendition, Rendition1 and Rendition2 have the same shape but are separate types, so a
   * thumbnail rendition cannot be passed where an image or logo rendition is expected.
   */
  data class Rendition1(
    val src: String
  )

  data class SellerInfo(
    val publicAccountID: String,
    val alias: String?,
    val logo: Logo?
  )

  data class Logo(
    val rendition: Rendition2?
  )

  data class Rendition2(
    val src: String
  )

  data class Image(
    val rendition: Rendition?
  )

  data class Rendition(
    val src: String
  )
}
