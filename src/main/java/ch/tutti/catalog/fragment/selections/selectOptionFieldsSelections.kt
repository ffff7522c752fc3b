/*
 * Lists the fields read for one select option, shared by the single- and multi-select filter
 * selections through their options fragments.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

@StabilityInferred(parameters = 0)
public object selectOptionFieldsSelections {
  /**
   * value is non-null while label may be null, so an option can arrive with a value but no label.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledField.Builder("value", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledField.Builder("label", GraphQLString.type).
          build(),
  )
}
