/*
 * Describes the GetFeaturedCategories GraphQL query for Apollo. Its one variable,
 * preferredImageSize, is written by the variables adapter and becomes the width argument of each
 * category's image rendition. id(), document() and name() return the companion constants.
 * adapter() supplies the parser from response JSON to Data, and rootField() builds the field tree
 * from the root selections.
 */
package ch.tutti.home

import ch.tutti.home.adapter.GetFeaturedCategoriesQuery_ResponseAdapter
import ch.tutti.home.adapter.GetFeaturedCategoriesQuery_VariablesAdapter
import ch.tutti.home.fragment.FeaturedCategoryFields
import ch.tutti.home.selections.GetFeaturedCategoriesQuerySelections

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

public data class GetFeaturedCategoriesQuery(
  public val preferredImageSize: Int,
) : Query<GetFeaturedCategoriesQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
    GetFeaturedCategoriesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the field-level Data adapter so that the enclosing JSON object is opened and
   * closed around it.
   */
  public override fun adapter(): Adapter<Data> = GetFeaturedCategoriesQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Query.type
  ).selections(GetFeaturedCategoriesQuerySelections.__root).build()

  /**
   * Both the list and each of its entries may be null, matching the nullable adapter chain that
   * parses them.
   */
  public data class Data(
    public val categoriesFeatured: List<CategoriesFeatured?>?,
  ) : Query.Data

  public data class CategoriesFeatured(
    public val __typename: String,
    public val featuredCategoryFields: FeaturedCategoryFields,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "f663bcce9541f1a9998bc3b9eaa5bf06f314fdbcb21865c0158258febc317ed5"

    /**
     * ${'$'} yields a literal dollar sign, so the GraphQL variable names are not read as Kotlin
     * string templates.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query GetFeaturedCategories(${'$'}preferredImageSize: Int!) { categoriesFeatured { __typename ...FeaturedCategoryFields } }  fragment FeaturedCategoryFields on Category { categoryID label searchToken mainImage { rendition(width: ${'$'}preferredImageSize) { src } } }"

    public const val OPERATION_NAME: String = "GetFeaturedCategories"
  }
}
