/*
 * Reasons whose toString returns their text, such as "sold elsewhere", not the constant name.
 */
package ch.tutti.data.model.ad

enum class DeletionReason(private val reason: String) {
    SOLD_ON_TUTTI("sold on tutti"),
    SOLD_ELSEWHERE("sold elsewhere"),
    OTHER("other");

    override fun toString(): String {
        return reason
    }
}
