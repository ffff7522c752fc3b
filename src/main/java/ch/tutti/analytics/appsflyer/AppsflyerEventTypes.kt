/*
 * Maps each Appsflyer event kind to the string event type it is sent under. Every value carries
 * the af_ prefix.
 */
package ch.tutti.analytics.appsflyer

enum class AppsflyerEventTypes(val eventType: String) {
    ACCOUNT_CREATION("af_account_creation"),
    LOGIN("af_login"),
    CONTENT_VIEW("af_content_view"),
    INSERTION("af_insertion"),
    SAVED_SEARCH("af_saved_search"),
    AD_REPLY("af_ad_reply"),
    SUBSCRIPTION_BOUGHT("af_subscription_bought"),
    SAVED_ITEM("af_saved_item"),
}
