/*
 * Describes the fields read for a similar listing: its id, title, formatted price, a thumbnail and
 * seller details. Nested lists are built bottom-up, rendition inside thumbnail, so each is
 * initialised before the list that embeds it, and __root comes last.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ImageRendition
import ch.tutti.graphql_tutti.type.ListingAccountInfo
import ch.tutti.graphql_tutti.type.ListingID
import ch.tutti.graphql_tutti.type.ListingImage
import ch.tutti.graphql_tutti.type.PublicAccountID
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

@StabilityInferred(parameters = 0)
public object similarListingFieldsSelections {
  /**
   * The rendition only exposes its src, which is non-null once a rendition is present, though the
   * rendition itself may be null.
   */
  private val __rendition: List<CompiledSelection> = listOf(
      CompiledField.Builder("src", CompiledNotNullType(GraphQLString.type)).
          build(),
  )

  private val __thumbnail: List<CompiledSelection> = listOf(
      CompiledField.Builder("rendition", ImageRendition.type).
          selections(__rendition).
          build(),
  )

  private val __sellerInfo: List<CompiledSelection> = listOf(
      CompiledField.Builder("publicAccountID", CompiledNotNullType(PublicAccountID.type)).
          build(),
  )

  /**
   * Only listingID and title are required; price, thumbnail and sellerInfo may each be null, and
   * publicAccountID is non-null only when sellerInfo exists.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("listingID", CompiledNotNullType(ListingID.type)).
          build(),
      CompiledField.Builder("title", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledField.Builder("formattedPrice", GraphQLString.type).
          build(),
      CompiledField.Builder("thumbnail", ListingImage.type).
          selections(__thumbnail).
          build(),
      CompiledField.Builder("sellerInfo", ListingAccountInfo.type).
          selections(__sellerInfo).
          build(),
  )
}
