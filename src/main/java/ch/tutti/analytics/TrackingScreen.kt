/*
 * Maps each screen constant to the display string in value that is reported as a screen name. Most
 * strings are the constant name split into words, but several differ, such as My Tutti and Tutti
 * Home.
 */
package ch.tutti.analytics

enum class TrackingScreen(val value: String) {
    AccountCreationForm("Account Creation Form"),
    CategoryPanel("Category Panel"),
    ClickOutSourcesSelection("Click Out Sources Selection"),
    ConversationDetail("Conversation Detail"),
    ConversationList("Conversation List"),
    FavoritesList("Favorites List"),
    FilterPanel("Filter Panel"),
    ForceUpdate("Force Update"),
    ImageEditor("Image Editor"),
    ImageGallery("Image Gallery"),
    ProductDetailPage("Product Detail Page"),
    ItemInsertionConfirmation("Item Insertion Confirmation"),
    ItemInsertionStart("Item Insertion Start"),
    SearchResultsPage("Search Results Page"),
    ItemListFilter("Item List Filter"),
    ItemListSearchTermDialog("Item List Search Term Dialog"),
    ItemMap("Item Map"),
    ItemNotFoundNotice("Item Not Found Notice"),
    ItemReplyConfirmation("Item Reply Confirmation"),
    ItemReplyStart("Item Reply Start"),
    Login("Login"),
    MyItemList("My Item List"),
    MyProfile("My Profile"),
    MyPlatform("My Tutti"),
    PasswordRecovery("Password Recovery"),
    PhoneCallDialog("Phone Call Dialog"),
    RulesAndInformation("Rules And Information"),
    SavedSearchList("Saved Searches List"),
    /**
     * Unlike its neighbours, this value keeps the name unsplit, with no spaces.
     */
    SearchResultsFiltered("SearchResultsFiltered"),
    SecurityTips("Suspicious Item Report"),
    /**
     * Its value equals ProductDetailPage's, while SecurityTips carries the Suspicious Item Report
     * string, so a value cannot always be mapped back to a single constant.
     */
    SuspiciousItemReport("Product Detail Page"),
    TermsAndConditions("Terms And Conditions"),
    UnnamedView("Unnamed View"),
    VisibilityFeaturesSelection("Visibility Features Selection"),
    /**
     * The singular and plural forms are separate constants with separate strings.
     */
    VisibilityFeatureSelection("Visibility Feature Selection"),
    Home("Tutti Home"),
}
