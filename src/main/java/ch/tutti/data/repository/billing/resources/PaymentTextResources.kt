package ch.tutti.data.repository.billing.resources

/**
 * Text resources for payment actions and messages.
 */
internal interface PaymentTextResources {
    /**
     * Each value is an Android resource id, not display text.
     */
    val indicatorMessage: Int
    val errorDialogTitle: Int
    val errorDialogMessage: Int
    val cancelButton: Int
    val retryButton: Int
}
