/*
 * Holds fixed strings used as analytics property values: login states, platform and store names,
 * field names such as doors and fuel, sort orders, listing modes and page-type labels, each
 * exposed through value.
 */
package ch.tutti.analytics

enum class TrackingValue(val value: String) {
    LoggedIn("logged in"),
    LoggedOut("logged out"),
    /**
     * FilterPanel, ConversationDetail and UnnamedView match TrackingScreen strings exactly, while
     * this one differs in case from TrackingScreen's Force Update, so comparisons across the two
     * enums must use value exactly.
     */
    ForceUpdate("Force update"),
    FilterPanel("Filter Panel"),
    Open("open"),
    Dismiss("dismiss"),
    ConversationDetail("Conversation Detail"),
    UnnamedView("Unnamed View"),
    Android("android"),
    PlatformName("tutti"),
    PlayStore("play store"),
    GooglePlay("google play"),
    Free("free"),
    Default("default"),
    Doors("doors"),
    RegDate("regdate"),
    Fuel("fuel"),
    Gearbox("gearbox"),
    Mileage("mileage"),
    Sell("sell"),
    Buy("buy"),
    Let("let"),
    Rent("rent"),
    /**
     * Sort orders appear twice: as lower-case phrases here and as SRP_Sorted_By_ strings below,
     * with relevance present only in the latter.
     */
    OldestFirst("oldest first"),
    CheapestFirst("cheapest first"),
    MostExpensiveFirst("most expensive first"),
    LatestFirst("latest first"),
    Multiple("multiple"),
    VisibilityFeature("visibility feature"),
    SRPSortedByCheapest("SRP_Sorted_By_Cheapest"),
    SRPSortedByMostExpensive("SRP_Sorted_By_Most_Expensive"),
    SRPSortedByMostRecent("SRP_Sorted_By_Most_Recent"),
    SRPSortedByOldest("SRP_Sorted_By_Oldest"),
    SRPSortedByRelevance("SRP_Sorted_By_Relevance"),
    CHF("CHF"),
    QuickAccessBubble("quick access bubble"),
    BrandPages("brand pages"),
    CategoryLandingPages("category landing pages"),
    Homepage("homepage"),
    ListingForm("listing form"),
    LoginPages("login pages"),
    MessagingPages("messaging pages"),
    /**
     * This is the only page label that uses an underscore instead of spaces.
     */
    MyAdsPages("myads_pages"),
    OnlineShop("online shop"),
    PasswordPages("password pages"),
    PdpPages("pdp pages"),
    ProfilePages("profile pages"),
    PromoPages("promo pages"),
    RealEstateSearchResultsPages("real estate search results pages"),
    RegistrationForm("registration form"),
    SearchResultsPages("search results pages"),
    WishlistPages("wishlist pages"),
    HelpPages("help pages"),
    OtherPages("other pages"),
}
