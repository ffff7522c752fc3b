/*
 * Ad reply event carrying name, email, phone, a name info string resource, and whether name and
 * email are editable.
 */
package ch.tutti.catalog.adreply.event

import androidx.annotation.StringRes

internal data class UserInfoEvent internal constructor(
    val name: String,
    @StringRes
    val nameInfo: Int,
    val isNameEditable: Boolean,
    val emailAddress: String,
    val phoneNumber: String,
    val isEmailEditable: Boolean,
) : AdReplyViewModelEvent
