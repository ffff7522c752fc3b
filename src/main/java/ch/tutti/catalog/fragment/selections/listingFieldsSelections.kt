/*
 * Describes the field tree of the listing summary fragment, a smaller set than the detail
 * selection: identity, title, price, images, location, thumbnail and seller. Sub-lists are
 * declared above the `__root` that uses them, because object properties initialize in order. One
 * difference changes how the fragment can be used. The image rendition takes its `height` from the
 * operation variable `imageHeight`, so any operation that spreads this fragment has to supply that
 * variable.
 */
package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.Canton
import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ImageRendition
import ch.tutti.graphql_tutti.type.ListingAccountInfo
import ch.tutti.graphql_tutti.type.ListingAccountInfoLogo
import ch.tutti.graphql_tutti.type.ListingID
import ch.tutti.graphql_tutti.type.ListingImage
import ch.tutti.graphql_tutti.type.ListingPostcodeInformation
import ch.tutti.graphql_tutti.type.PublicAccountID
import ch.tutti.graphql_tutti.type.Time
import ch.tutti.graphql_tutti.type.VectorImage
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

public object listingFieldsSelections {
  private val __rendition: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "src",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * `CompiledVariable("imageHeight")` is stored unresolved and is filled in from the operation's
   * variables when the selection is read. The thumbnail and logo renditions below take no
   * argument, so only list images depend on that variable.
   */
  private val __images: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "rendition",
      type = ImageRendition.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "height",
        value = CompiledVariable("imageHeight")
      ).build()
    ))
    .selections(__rendition)
    .build()
  )

  /**
   * As with the canton icon in the detail selection, the format is the fixed literal "SVG".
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
   * The canton `name` is non-null, while `shortName` and `circularIcon` are nullable.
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
   * `__rendition1` and `__rendition2` have the same content as `__rendition` but no height
   * argument; they are the thumbnail and logo sources.
   */
  private val __rendition1: List<CompiledSelection> = listOf(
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
    .selections(__rendition1)
    .build()
  )

  private val __rendition2: List<CompiledSelection> = listOf(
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
    .selections(__rendition2)
    .build()
  )

  /**
   * `publicAccountID` is non-null; `alias` and `logo` may be null.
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

  /**
   * Only `listingID` and `title` are non-null. `images` carries the literal `first` = 50, while
   * each image's rendition height comes from the variable. Unlike the detail selection, there is
   * no body, category, properties, reply info or similar listings.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "listingID",
      type = ListingID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type.notNull()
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
      name = "timestamp",
      type = Time.type
    ).build(),
    CompiledField.Builder(
      name = "postcodeInformation",
      type = ListingPostcodeInformation.type
    )
    .selections(__postcodeInformation)
    .build(),
    CompiledField.Builder(
      name = "highlighted",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "thumbnail",
      type = ListingImage.type
    )
    .selections(__thumbnail)
    .build(),
    CompiledField.Builder(
      name = "sellerInfo",
      type = ListingAccountInfo.type
    )
    .selections(__sellerInfo)
    .build(),
    CompiledField.Builder(
      name = "formattedSource",
      type = GraphQLString.type
    ).build()
  )
}
