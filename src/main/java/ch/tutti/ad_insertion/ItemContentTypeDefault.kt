/*
 * A content-type function that returns null for every argument, whatever is passed.
 */
package ch.tutti.ad_insertion

object ItemContentTypeDefault : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
