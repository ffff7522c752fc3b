package ch.tutti.data.model.account

import com.squareup.moshi.Json

/**
 * The Json names drive deserialization; value is the same name, sent to the server as the state
 * filter.
 */
enum class MyAdState(val value: String?) {
    @Json(name = "active") ACTIVE("active"),
    @Json(name = "inactive") INACTIVE("inactive"),
    @Json(name = "hidden") HIDDEN("hidden"),
    @Json(name = "expired") EXPIRED("expired"),

    /**
     * Has no Json name and a null value, used as the default in MyItem.
     */
    UNKNOWN(null);
}
