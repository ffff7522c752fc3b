/*
 * Whether an ad's owner is private, a company, or unknown.
 */
package ch.tutti.data.model.search

enum class AdOwnerType {
    PRIVATE, COMPANY, UNSPECIFIED
}
