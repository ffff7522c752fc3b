/*
 * Screen-ready promotion content made of headline texts, a titled list of icon bullets and a
 * single call to action.
 */
package ch.tutti.subscription_promotion.ui.model

import androidx.annotation.DrawableRes

data class SubscriptionPromotionInfoUiModel(
    val title: String,
    val subtitle: String,
    val bulletedListTitle: String,
    val bullets: List<Bullet>,
    val cta: Cta,
) {
    /**
     * iconResId must be a drawable resource id, as the annotation requires.
     */
    data class Bullet(
        @DrawableRes val iconResId: Int,
        val text: String,
    )

    data class Cta(
        val text: String,
        val action: String,
    )
}
