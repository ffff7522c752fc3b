/*
 * String-valued AdProperty; data-class equality and copy cover id, label, text and value.
 */
package ch.tutti.data.model.search.listing

data class TextAdProperty(
    override val id: String,
    override val label: String,
    override val text: String,
    override val value: String,
) : AdProperty<String>()
