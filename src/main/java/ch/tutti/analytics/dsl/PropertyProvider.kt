/*
 * Builder behind the property DSL: name and value calls fill two fields in any order, then build
 * joins them.
 */
package ch.tutti.analytics.dsl

import ch.tutti.analytics.common.Property
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue

public class PropertyProvider {
  private var name: PropertyName? = null
  private var value: PropertyValue? = null

  public fun name(name: String) {
    this.name = PropertyName(name)
  }

  public fun value(value: Any) {
    this.value = PropertyValue(value)
  }

  /**
   * Throws IllegalStateException unless both name and value were set; repeated calls keep the last
   * value.
   */
  public fun build(): Property {
    return name?.let { name -> value?.let { value -> Property(name, value) } }
      ?: throw IllegalStateException("Name or value was null")
  }
}
