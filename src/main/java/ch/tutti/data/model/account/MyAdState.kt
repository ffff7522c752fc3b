package ch.tutti.data.model.account

import com.squareup.moshi.Json

/**
 * The Json names drive deserialization; value is a separate string and may differ from the Json
 * name.
 */
enum class MyAdState(val value: String?) {
    @Json(name = "active") ACTIVE("active"),
    @Json(name = "inactive") INACTIVE("inactive"),
    @Json(name = "hidden") HIDDEN("hidden"),
    @Json(name = "expired") EXPIRED("hidden"),

    /**
     * Has no Json name and a null value, used as the default in MyItem.
     */
    UNKNOWN(null);
}
