/*
 * A single shared String callback whose invoke ignores its argument and does nothing.
 */
package ch.tutti.ad_insertion

object EmptyStringListener : (String) -> Unit {
    override fun invoke(p1: String) {
        // no-op
    }
}
