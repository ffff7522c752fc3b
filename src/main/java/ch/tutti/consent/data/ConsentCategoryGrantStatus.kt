/*
 * Maps integer grant codes to statuses through a one-time lookup; any code other than 1, 0 or -1
 * yields NotCollected.
 */
package ch.tutti.consent.data

enum class ConsentCategoryGrantStatus(val status: Int) {
    Given(1),
    NotGiven(0),
    NotCollected(-1);

    companion object {

        private val map = values().associateBy(ConsentCategoryGrantStatus::status)

        fun from(value: Int): ConsentCategoryGrantStatus = map[value] ?: NotCollected
    }
}
