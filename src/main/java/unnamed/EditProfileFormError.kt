/*
 * Exception carrying form errors as a map from string keys to messages.
 */
package unnamed

data class EditProfileFormError(val errors: Map<String, String>): Exception()
