package ch.tutti.data.model.authentication

/** The validity checks the older authentication screens call on their e-mail and password values. */
fun Email.isNotValid(): Boolean = !isValidEmail()

fun Password.isNotValid(): Boolean = value.isBlank()
