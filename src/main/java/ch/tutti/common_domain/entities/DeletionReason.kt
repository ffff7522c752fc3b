/*
 * Deletion reasons whose toString yields a readable label, e.g. SOLD_ELSEWHERE prints "sold
 * elsewhere".
 */
package ch.tutti.common_domain.entities

enum class DeletionReason(private val reason: String) {

    SOLD_ON_CLASSIFIEDS_PLATFORM("sold on examplemarket"),
    SOLD_ELSEWHERE("sold elsewhere"),
    OTHER("other");

    override fun toString() = reason
}
