/*
 * Carries the profile form's field names and values, which are passed unchanged to the API.
 */
package unnamed

data class UpdateProfileParams(
    val fieldsMap: Map<String, String>
)
