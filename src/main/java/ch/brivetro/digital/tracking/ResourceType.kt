/*
 * Fixed resource kinds, whose value strings are passed to the string openResource.
 */
package ch.brivetro.digital.tracking

enum class ResourceType(val value: String) {
    VIDEO("video"), ARTICLE("article"), CATEGORY("category")
}
