/*
 * Names the analytics events the app can record, each constant carrying in value the exact string
 * that consumers read instead of the Kotlin name. The strings mix several casing styles side by
 * side (Title_Snake_Case, lower_snake_case, camelCase), so the string for a new entry must be
 * copied from the name expected downstream rather than derived from the constant. The enum holds
 * no logic or state.
 */
package ch.tutti.analytics

/**
 * value is fixed per constant, so renaming a constant leaves its string untouched, while editing
 * value changes what every consumer receives. Declaration order sets ordinal and the order of
 * entries, so moving constants changes both.
 */
enum class TrackingEvent(val value: String) {
    AccountCreationCompleted("Account_Creation_Completed"),
    AccountCreationStarted("Account_Creation_Started"),
    /**
     * This one, together with AddToCart, BeginCheckout, Purchase, RemoveFromCart and ViewItemList,
     * uses lower_snake_case instead of the Title_Snake_Case around it; String equality is case
     * sensitive, so keep the exact casing.
     */
    AddPaymentInfo("add_payment_info"),
    AddToCart("add_to_cart"),
    AllCategoriesSelected("All_Categories_Selected"),
    ApplicationBackgrounded("Application_Backgrounded"),
    ApplicationInstalled("Application_Installed"),
    ApplicationOpened("Application_Opened"),
    ApplicationUpdated("Application_Updated"),
    BeginCheckout("begin_checkout"),
    ButtonPressed("Button_Pressed"),
    CategorySelectionCleared("Category_Selection_Cleared"),
    ClickOutCompleted("Click_Out_Completed"),
    ClickOutStarted("Click_Out_Started"),
    ConversationDeleted("Conversation_Deleted"),
    ConversationList("Conversation_List"),
    CouponApplied("Coupon_Applied"),
    CouponDenied("Coupon_Denied"),
    CouponEntered("Coupon_Entered"),
    CouponRemoved("Coupon_Removed"),
    CsatSearchFollowUpCompleted("Csat_Search_Follow_Up_Completed"),
    CsatSearchSurveyCompleted("Csat_Search_Survey_Completed"),
    DeepLinkOpened("Deep_Link_Opened"),
    FavoriteItemRemoved("Favorite_Item_Removed"),
    FavoriteItemSaved("Favorite_Item_Saved"),
    FilterPanelClosed("Filter_Panel_Closed"),
    GalleryItemOpened("Gallery_Item_Opened"),
    ItemDeletedByUser("Item_Deleted_By_User"),
    ItemInsertionCompleted("Item_Insertion_Completed"),
    ItemInsertionStarted("Item_Insertion_Started"),
    ItemListFiltered("Item_List_Filtered"),
    ItemMapOpened("Item_Map_Opened"),
    ItemReplyStarted("Item_Reply_Started"),
    ItemReplySubmitted("Item_Reply_Submitted"),
    ItemReplyTemplateUsed("Item_Reply_Template_Used"),
    ItemShareFormOpened("Item_Share_Form_Opened"),
    ItemShared("Item_Shared"),
    LeafCategorySelected("Leaf_Category_Selected"),
    LoginCompleted("Login_Completed"),
    LoginFailed("Login_Failed"),
    LoginStarted("Login_Started"),
    OrderCancelled("Order_Cancelled"),
    OrderFailed("Order_Failed"),
    OutboundLinkInPDPDescriptionOpened("Outbound_Link_In_PDP_Description_Opened"),
    OutboundLinkInProfileOpened("Outbound_Link_In_Profile_Opened"),
    OutboundLinkInItemDescriptionOpened("Outbound_Link_In_Item_Description_Opened"),
    PDPOpened("PDP_Opened"),
    PDPOpenedFromConversation("PDP_Opened_From_Conversation"),
    PhoneCallDialogOpened("Phone_Call_Dialog_Opened"),
    PromotionalBannerOpened("Promotional_Banner_Opened"),
    Purchase("purchase"),
    PushNotificationReceived("Push_Notification_Received"),
    PushNotificationTapped("Push_Notification_Tapped"),
    RecommendedItemClicked("Recommended_Item_Clicked"),
    RemoveFromCart("remove_from_cart"),
    SavedSearchAdded("Saved_Search_Added"),
    SavedSearchDeleted("Saved_Search_Deleted"),
    SavedSearchLoaded("Saved_Search_Loaded"),
    SearchResultsFiltered("Search_Results_Filtered"),
    SmsDialogOpened("Sms_Dialog_Opened"),
    SRPSorted("SRP_Sorted"),
    SubscriptionLinkClicked("Subscription_Link_Clicked"),
    SurveyDisplayed("Survey_Displayed"),
    SuspiciousItemReportOpened("Suspicious_Item_Report_Opened"),
    SuspiciousItemReportSubmitted("Suspicious_Item_Report_Submitted"),
    UserBlocked("User_Blocked"),
    UserOptedOutOfExperiment("User_Opted_Out_Of_Experiment"),
    UserUnblocked("User_Unblocked"),
    ViewItemList("view_item_list"),
    /**
     * From here on the constants no longer follow the alphabetical order of the entries above, so
     * find them by name rather than by position.
     */
    SearchDialogOpened("Search_Dialog_Opened"),
    PopularCategoryTileClicked("Popular_Category_Tile_Clicked"),
    LastSearchItemClicked("Last_Search_Item_Clicked"),
    AllResultsFromLastSearchExpanded("All_Results_From_Last_Search_Expanded"),
    PullToRefresh("Pull_To_Refresh"),
    RequestAppReview("request_app_review"),
    ShowAppReview("show_app_review"),
    /**
     * The subscription constants use an abo_ prefix in value that appears nowhere in their Kotlin
     * names, so a search for a received string finds them only through value.
     */
    SubscriptionPurchaseStart("abo_purchase_start"),
    SubscriptionPurchaseCancel("abo_purchase_cancels"),
    SubscriptionPurchaseSuccess("abo_purchase_success"),
    SubscriptionPurchaseFail("abo_purchase_fail_google"),
    SubscriptionPurchaseFailVerify("abo_purchase_fail_verify"),
    /**
     * Its value ends in fail_limbo, which shares no wording with the constant name; trace a
     * received string back to code by value, not by name.
     */
    SubscriptionAlreadyPurchasedFail("abo_purchase_fail_limbo"),
    SubscriptionPurchaseRetry("abo_purchase_retry"),
    SubscriptionPurchaseRetryCancel("abo_purchase_retry_cancel"),
    FilterFormResetClick("filter_form_reset_click"),
    AdImageLimitReached("ad_image_limit_reached"),
    AdImageCameraSelected("ad_image_camera_selected"),
    AdImagesSelected("ad_images_selected"),
    AdImageMarked("ad_image_marked"),
    /**
     * These three use camelCase values with no separators, a further style next to the snake_case
     * entries.
     */
    ItemSoldOnPlatform("itemSoldOnPlatform"),
    ItemSoldOffPlatform("itemSoldOffPlatform"),
    ItemDeletedNoReason("itemDeletedNoReason"),
    AiFormResetClick("ai_form_reset_click"),
    AeFormResetClick("ae_form_reset_click"),
    AiSubmitClick("ai_submit_click"),
    AboStartVf("abo_start_vf"),
    SubscriptionBannerVfClick("subscription_banner_vf_click"),
    /**
     * From here through TriggerLocation the values are camelCase nouns rather than action phrases;
     * they sit in the same enum, so any code iterating all entries receives them as well.
     */
    CategoryHierarchy("categoryHierarchy"),
    SearchTerm("searchTerm"),
    SelectedCategory("selectedCategory"),
    TrackingPayload("trackingPayload"),
    SearchToken("searchToken"),
    SuggestedCategories("suggestedCategories"),
    TriggerLocation("triggerLocation"),
    /**
     * The paywall entries return to the Title_Snake_Case style.
     */
    PaywallShown("Paywall_Shown"),
    PaywallContactClicked("Paywall_Contact_Clicked"),
}
