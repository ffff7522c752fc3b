/*
 * Declares, as Apollo compiled selection trees, which fields a featured category fragment reads:
 * its id, label, an optional search token and an optional main image. The image rendition is
 * requested at a width bound to the preferredImageSize variable. The lists nest bottom-up,
 * __rendition inside __mainImage inside __root, so they must stay declared in this order, since
 * object properties initialize top to bottom.
 */
package ch.tutti.home.fragment.selections

import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.CategoryImage
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ImageRendition
import ch.tutti.graphql_tutti.type.SearchToken

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object FeaturedCategoryFieldsSelections {
  private val __rendition: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "src",
      type = GraphQLString.type.notNull()
    ).build()
  )

  /**
   * The width argument is a CompiledVariable, so its value is read from the operation's
   * preferredImageSize variable at execution time rather than fixed here.
   */
  private val __mainImage: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "rendition",
      type = ImageRendition.type
    )
    .arguments(
      listOf(
        CompiledArgument.Builder(
          name = "width", 
          value = CompiledVariable("preferredImageSize")
        ).build()
      )
    )
    .selections(__rendition)
    .build()
  )

  /**
   * Public selection set that other operations embed; categoryID and label are non-null, while
   * searchToken and mainImage may be null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoryID",
      type = CategoryID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "searchToken",
      type = SearchToken.type
    ).build(),
    CompiledField.Builder(
      name = "mainImage",
      type = CategoryImage.type
    ).selections(__mainImage).build()
  )
}
