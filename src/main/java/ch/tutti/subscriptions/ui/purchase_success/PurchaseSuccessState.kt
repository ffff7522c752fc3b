/*
 * The two outcomes passed in the extra_state argument and shown by the screen.
 */
package ch.tutti.subscriptions.ui.purchase_success

enum class PurchaseSuccessState {
  STATUS_OK,
  ALREADY_SUBSCRIBED,
}
