package ch.tutti.common_domain.entities.subscription

enum class PlanId {
    TUTTI_PLUS,
    TUTTI_PRO,
    UNKNOWN,
    ;

    /**
     * Yields the lowercase constant name, so UNKNOWN prints as unknown.
     */
    override fun toString(): String = this.name.lowercase()
}
