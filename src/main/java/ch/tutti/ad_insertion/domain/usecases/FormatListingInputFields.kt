/*
 * Normalises the external_url entry of submitted listing fields and returns a modified copy, so
 * the caller's map is left untouched.
 */
package ch.tutti.ad_insertion.domain.usecases

class FormatListingInputFields {

    // Adds an https:// scheme to an external URL that has none.
    operator fun invoke(
        fields: Map<String, String>,
    ): Map<String, String> {
        return fields.toMutableMap().apply {
            this["external_url"]
                ?.let {
                    if (!it.startsWith("http://") && !it.startsWith("https://")) {
                        "https://$it"
                    } else {
                        it
                    }
                }
                ?.also { updatedValue ->
                    if (updatedValue.matches("^https://.*".toRegex())) {
                        this["external_url"] = updatedValue
                    }
                }
        }
    }
}
