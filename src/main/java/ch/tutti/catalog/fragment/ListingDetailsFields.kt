/*
 * Holds the details of one listing as a tree of immutable data classes that mirror a GraphQL
 * fragment's selection, with one class for each selected object. Nullability follows the schema,
 * so at the top level only listingID, title and similarListings are always present. Members typed
 * by other fragments, such as quickReplyFields, nest that fragment's data whole.
 */
package ch.tutti.catalog.fragment

import ch.tutti.graphql_tutti.type.Language
import com.apollographql.apollo3.api.Fragment
import java.util.Date

/**
 * Lists such as images and properties can be null as a whole and can also hold null entries, so
 * callers check both levels. For example, images = listOf(null) is one slot with no picture.
 */
data class ListingDetailsFields(
  val listingID: String,
  val body: String?,
  val address: String?,
  val formattedPrice: String?,
  val formattedSource: String?,
  val highlighted: Boolean?,
  val images: List<Image?>?,
  val language: Language?,
  val phoneInfo: PhoneInfo?,
  val postcodeInformation: PostcodeInformation?,
  val primaryCategory: PrimaryCategory?,
  val properties: List<Property?>?,
  val replyInfo: ReplyInfo?,
  val sellerInfo: SellerInfo?,
  val thumbnail: Thumbnail?,
  val timestamp: Date?,
  val title: String,
  val externalURL: String?,
  val similarListings: SimilarListings
) : Fragment.Data {
  data class Image(
    val rendition: Rendition?
  )

  data class Rendition(
    val src: String
  )

  data class PhoneInfo(
    val isMobile: Boolean?,
    val phoneHash: String?
  )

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

  data class PrimaryCategory(
    val categoryID: String,
    val label: String,
    val parent: Parent?
  )

  data class Parent(
    val categoryID: String,
    val label: String
  )

  /**
   * __typename names the concrete type, and onListingPropertyText is filled only when the object
   * is that variant; otherwise it is null.
   */
  data class Property(
    val __typename: String,
    val onListingPropertyText: OnListingPropertyText?
  )

  data class OnListingPropertyText(
    val listingPropertyID: String,
    val label: String,
    val text: String
  )

  /**
   * Only the on-member matching __typename carries data, so readers test each variant in turn.
   */
  data class ReplyInfo(
    val __typename: String,
    val onListingTextReply: OnListingTextReply?,
    val onListingExternalTextReply: OnListingExternalTextReply?,
    val onListingExternalLinkReply: OnListingExternalLinkReply?
  )

  data class OnListingTextReply(
    val quickReplies: List<QuickReply?>?
  )

  data class QuickReply(
    val __typename: String,
    val quickReplyFields: QuickReplyFields
  )

  data class OnListingExternalTextReply(
    val quickReplies: List<QuickReply1?>?,
    val externalPlatform: ExternalPlatform
  )

  /**
   * QuickReply1 has the same shape as QuickReply but is a separate class because it sits under a
   * different parent. Data-class equality checks the class, so the two never compare equal even
   * with equal fields.
   */
  data class QuickReply1(
    val __typename: String,
    val quickReplyFields: QuickReplyFields
  )

  data class ExternalPlatform(
    val __typename: String,
    val externalPlatformFields: ExternalPlatformFields
  )

  data class OnListingExternalLinkReply(
    val externalPlatform: ExternalPlatform1
  )

  data class ExternalPlatform1(
    val __typename: String,
    val externalPlatformFields: ExternalPlatformFields
  )

  data class SellerInfo(
    val publicAccountID: String,
    val alias: String?,
    val logo: Logo?
  )

  data class Logo(
    val rendition: Rendition1?
  )

  /**
   * Rendition1 is a separate class from Rendition for the same reason, so values cannot be passed
   * between them directly.
   */
  data class Rendition1(
    val src: String
  )

  data class Thumbnail(
    val rendition: Rendition2?
  )

  data class Rendition2(
    val src: String
  )

  /**
   * A null edges value means no list was returned, while each present Edge always carries a
   * non-null node.
   */
  data class SimilarListings(
    val edges: List<Edge?>?
  )

  data class Edge(
    val node: Node
  )

  data class Node(
    val __typename: String,
    val similarListingFields: SimilarListingFields
  )
}
