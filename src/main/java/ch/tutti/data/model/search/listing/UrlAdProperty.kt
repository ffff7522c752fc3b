/*
 * Same fields as TextAdProperty, but a separate AdProperty<String> type for type checks.
 */
package ch.tutti.data.model.search.listing

data class UrlAdProperty(
    override val id: String,
    override val label: String,
    override val text: String,
    override val value: String,
) : AdProperty<String>()
