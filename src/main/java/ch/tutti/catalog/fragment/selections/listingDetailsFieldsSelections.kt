/*
 * Describes, as nested lists of compiled fields and fragments, every field the listing detail
 * fragment reads, so that the Apollo runtime can walk a detail response field by field. Each
 * private list is the sub-selection of one object-typed field, and `__root` at the bottom puts
 * them together into the full tree. Where a field's value can be one of several concrete types,
 * the list holds `__typename` plus type-conditioned fragments, and the runtime uses the typename
 * to choose which fragment applies. Quick replies, external platforms and similar listings are not
 * spelled out here: those branches point to the `__root` lists of other selection objects.
 */
package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.Canton
import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ImageRendition
import ch.tutti.graphql_tutti.type.Language
import ch.tutti.graphql_tutti.type.Listing
import ch.tutti.graphql_tutti.type.ListingAccountInfo
import ch.tutti.graphql_tutti.type.ListingAccountInfoLogo
import ch.tutti.graphql_tutti.type.ListingExternalPlatform
import ch.tutti.graphql_tutti.type.ListingID
import ch.tutti.graphql_tutti.type.ListingImage
import ch.tutti.graphql_tutti.type.ListingPhoneInfo
import ch.tutti.graphql_tutti.type.ListingPostcodeInformation
import ch.tutti.graphql_tutti.type.ListingProperty
import ch.tutti.graphql_tutti.type.ListingPropertyID
import ch.tutti.graphql_tutti.type.ListingReply
import ch.tutti.graphql_tutti.type.ListingsQuickReplyOption
import ch.tutti.graphql_tutti.type.PublicAccountID
import ch.tutti.graphql_tutti.type.SimilarListingsConnection
import ch.tutti.graphql_tutti.type.SimilarListingsConnectionEdge
import ch.tutti.graphql_tutti.type.Time
import ch.tutti.graphql_tutti.type.VectorImage
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

/**
 * Kotlin initializes object properties from top to bottom, so every sub-list has to be declared
 * above the list that uses it; if one were moved below its user, the parent would be built while
 * that reference was still null.
 */
public object listingDetailsFieldsSelections {
  /**
   * The image `src` is non-null, but the `rendition` that holds it is nullable, so a missing
   * rendition makes the whole rendition object null instead of failing on `src`.
   */
  private val __rendition: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "src",
      type = GraphQLString.type.notNull()
    ).build()
  )

  private val __images: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "rendition",
      type = ImageRendition.type
    )
    .selections(__rendition)
    .build()
  )

  /**
   * Both phone fields are nullable, so a listing can have phone info with either value, both
   * values or neither.
   */
  private val __phoneInfo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "isMobile",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "phoneHash",
      type = GraphQLString.type
    ).build()
  )

  /**
   * The `format` argument is the fixed literal "SVG" rather than a variable, so every read of this
   * field asks for the same format and does not depend on operation variables.
   */
  private val __circularIcon: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "src",
      type = GraphQLString.type.notNull()
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "format",
        value = "SVG"
      ).build()
    ))
    .build()
  )

  /**
   * Only the canton `name` is non-null; `shortName` and the `circularIcon` object may be null.
   */
  private val __canton: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "shortName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "circularIcon",
      type = VectorImage.type
    )
    .selections(__circularIcon)
    .build()
  )

  /**
   * All three postcode fields are nullable, so a listing may have a location name without a
   * postcode, or the reverse.
   */
  private val __postcodeInformation: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "canton",
      type = Canton.type
    )
    .selections(__canton)
    .build(),
    CompiledField.Builder(
      name = "locationName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "postcode",
      type = GraphQLString.type
    ).build()
  )

  /**
   * The parent selects only its ID and label and has no `parent` of its own, so the category chain
   * read here stops at two levels: the primary category and its direct parent.
   */
  private val __parent: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoryID",
      type = CategoryID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build()
  )

  private val __primaryCategory: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoryID",
      type = CategoryID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "parent",
      type = Category.type
    )
    .selections(__parent)
    .build()
  )

  /**
   * These fields apply only to properties whose runtime type is `ListingPropertyText`, and all
   * three are non-null inside that type.
   */
  private val __onListingPropertyText: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "listingPropertyID",
      type = ListingPropertyID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "text",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * `__typename` is always selected, and the text fragment is applied only when it equals
   * "ListingPropertyText"; a property of any other type yields just its typename.
   */
  private val __properties: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingPropertyText",
      possibleTypes = listOf("ListingPropertyText")
    )
    .selections(__onListingPropertyText)
    .build()
  )

  /**
   * Applies the shared quick-reply field set to each quick reply that is a
   * `ListingsQuickReplyOption`; the list below for external text replies has the same content but
   * is a separate instance.
   */
  private val __quickReplies: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingsQuickReplyOption",
      possibleTypes = listOf("ListingsQuickReplyOption")
    )
    .selections(quickReplyFieldsSelections.__root)
    .build()
  )

  /**
   * The text-reply variant has only the quick replies; `list()` without `notNull()` leaves both
   * the list and its elements nullable.
   */
  private val __onListingTextReply: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "quickReplies",
      type = ListingsQuickReplyOption.type.list()
    )
    .selections(__quickReplies)
    .build()
  )

  private val __quickReplies1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingsQuickReplyOption",
      possibleTypes = listOf("ListingsQuickReplyOption")
    )
    .selections(quickReplyFieldsSelections.__root)
    .build()
  )

  /**
   * Reads the external platform through the field set of `externalPlatformFieldsSelections`, used
   * when the typename is "ListingExternalPlatform".
   */
  private val __externalPlatform: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingExternalPlatform",
      possibleTypes = listOf("ListingExternalPlatform")
    )
    .selections(externalPlatformFieldsSelections.__root)
    .build()
  )

  /**
   * External text replies have both quick replies and a platform; the platform is non-null here,
   * while the quick-reply list may be null.
   */
  private val __onListingExternalTextReply: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "quickReplies",
      type = ListingsQuickReplyOption.type.list()
    )
    .selections(__quickReplies1)
    .build(),
    CompiledField.Builder(
      name = "externalPlatform",
      type = ListingExternalPlatform.type.notNull()
    )
    .selections(__externalPlatform)
    .build()
  )

  private val __externalPlatform1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingExternalPlatform",
      possibleTypes = listOf("ListingExternalPlatform")
    )
    .selections(externalPlatformFieldsSelections.__root)
    .build()
  )

  /**
   * External link replies select only the platform, which is non-null, and have no quick replies.
   */
  private val __onListingExternalLinkReply: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "externalPlatform",
      type = ListingExternalPlatform.type.notNull()
    )
    .selections(__externalPlatform1)
    .build()
  )

  /**
   * The reply can be one of three types, and each fragment lists a single possible type, so at
   * most one fragment matches a given `__typename`; a reply of any other type yields only its
   * typename.
   */
  private val __replyInfo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ListingTextReply",
      possibleTypes = listOf("ListingTextReply")
    )
    .selections(__onListingTextReply)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ListingExternalTextReply",
      possibleTypes = listOf("ListingExternalTextReply")
    )
    .selections(__onListingExternalTextReply)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "ListingExternalLinkReply",
      possibleTypes = listOf("ListingExternalLinkReply")
    )
    .selections(__onListingExternalLinkReply)
    .build()
  )

  private val __rendition1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "src",
      type = GraphQLString.type.notNull()
    ).build()
  )

  private val __logo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "rendition",
      type = ImageRendition.type
    )
    .selections(__rendition1)
    .build()
  )

  /**
   * `publicAccountID` is the one non-null seller field; `alias` and the `logo` object may both be
   * missing.
   */
  private val __sellerInfo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "publicAccountID",
      type = PublicAccountID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "alias",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "logo",
      type = ListingAccountInfoLogo.type
    )
    .selections(__logo)
    .build()
  )

  private val __rendition2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "src",
      type = GraphQLString.type.notNull()
    ).build()
  )

  private val __thumbnail: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "rendition",
      type = ImageRendition.type
    )
    .selections(__rendition2)
    .build()
  )

  /**
   * Similar-listing nodes use the field set of `similarListingFieldsSelections` and not this
   * object's `__root`, so the tree does not recurse into full listing details.
   */
  private val __node: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Listing",
      possibleTypes = listOf("Listing")
    )
    .selections(similarListingFieldsSelections.__root)
    .build()
  )

  /**
   * The `node` in each edge is non-null, but the edges list and each edge in it may be null.
   */
  private val __edges: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "node",
      type = Listing.type.notNull()
    )
    .selections(__node)
    .build()
  )

  /**
   * Wraps the edges of the connection; no page info or cursor fields are selected, so only the
   * nodes themselves can be read.
   */
  private val __similarListings: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "edges",
      type = SimilarListingsConnectionEdge.type.list()
    )
    .selections(__edges)
    .build()
  )

  /**
   * The root selection lists the fields in request order. Only `listingID`, `title` and
   * `similarListings` are non-null. The `images` field carries the literal argument `first` = 50,
   * and `similarListings` carries `first` = 10. For example, a listing with 60 images is still
   * requested with `first: 50`, and any limit that results from this comes from the server, not
   * from code here.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "listingID",
      type = ListingID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "body",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "address",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "formattedPrice",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "formattedSource",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "highlighted",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "images",
      type = ListingImage.type.list()
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "first",
        value = 50
      ).build()
    ))
    .selections(__images)
    .build(),
    CompiledField.Builder(
      name = "language",
      type = Language.type
    ).build(),
    CompiledField.Builder(
      name = "phoneInfo",
      type = ListingPhoneInfo.type
    )
    .selections(__phoneInfo)
    .build(),
    CompiledField.Builder(
      name = "postcodeInformation",
      type = ListingPostcodeInformation.type
    )
    .selections(__postcodeInformation)
    .build(),
    CompiledField.Builder(
      name = "primaryCategory",
      type = Category.type
    )
    .selections(__primaryCategory)
    .build(),
    CompiledField.Builder(
      name = "properties",
      type = ListingProperty.type.list()
    )
    .selections(__properties)
    .build(),
    CompiledField.Builder(
      name = "replyInfo",
      type = ListingReply.type
    )
    .selections(__replyInfo)
    .build(),
    CompiledField.Builder(
      name = "sellerInfo",
      type = ListingAccountInfo.type
    )
    .selections(__sellerInfo)
    .build(),
    CompiledField.Builder(
      name = "thumbnail",
      type = ListingImage.type
    )
    .selections(__thumbnail)
    .build(),
    CompiledField.Builder(
      name = "timestamp",
      type = Time.type
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "externalURL",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "similarListings",
      type = SimilarListingsConnection.type.notNull()
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "first",
        value = 10
      ).build()
    ))
    .selections(__similarListings)
    .build()
  )
}
