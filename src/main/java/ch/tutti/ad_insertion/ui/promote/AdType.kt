/*
 * Ad kinds; PromotionOptionDetailsDialog passes one to getSubTitle to choose its subtitle text.
 */
package ch.tutti.ad_insertion.ui.promote

enum class AdType {
    SELL, BUY, LET, RENT, OTHER
}
