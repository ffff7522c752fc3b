/*
 * Fixed link paths; ViewItem with id "123" formats to "/go/vi/123".
 */
package ch.tutti.deeplink.model

sealed class DeepLinkPath(val value: String) {
    class Registration : DeepLinkPath("/go/reg")
    class Login : DeepLinkPath("/go/login")
    class InsertAd : DeepLinkPath("/go/ai")
    class ViewItem(id: String) : DeepLinkPath("/go/vi/%s".format(id))
}
