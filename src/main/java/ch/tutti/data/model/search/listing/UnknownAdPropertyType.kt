/*
 * Singleton AdProperty<String> whose four fields are fixed constants shared by every reference.
 */
package ch.tutti.data.model.search.listing

object UnknownAdPropertyType : AdProperty<String>() {
    override val id: String = ""
    override val label: String = ""
    override val text: String = ""
    override val value: String = ""
}
