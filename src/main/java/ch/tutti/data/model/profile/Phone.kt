/*
 * Contract exposing one phone number string, implemented by wrappers such as HiddenPhone.
 */
package ch.tutti.data.model.profile

interface Phone {
    val phoneNumber: String
}
