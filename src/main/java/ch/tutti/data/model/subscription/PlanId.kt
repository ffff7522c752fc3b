/*
 * Names the plan tiers and lists which subscription product strings belong to TUTTI_PLUS and
 * TUTTI_PRO.
 */
package ch.tutti.data.model.subscription

enum class PlanId {
    TUTTI_PLUS,
    TUTTI_PRO,
    UNKNOWN;

    /**
     * Lowercase name, e.g. TUTTI_PRO gives "tutti_pro", the first entry of proSubscriptions.
     */
    override fun toString(): String {
        return this.name.lowercase()
    }

    companion object {
        val plusSubscriptions = listOf("tutti_plus")
        val proSubscriptions = listOf(
            "tutti_pro",
            "tutti_pro_immo",
            "tutti_pro_auto",
            "immo_ticino_small",
            "immo_ticino_medium",
            "immo_ticino_large",
            "immo_ticino_unlimited",
        )
    }
}
