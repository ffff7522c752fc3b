package ch.tutti.common_domain.entities.authentication

import android.util.Patterns

/** Whether the text is an e-mail address. */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
