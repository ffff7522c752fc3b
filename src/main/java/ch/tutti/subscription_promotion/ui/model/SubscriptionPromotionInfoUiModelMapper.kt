/*
 * Turns a domain promotion record, which stores every text in German, French and Italian, into a
 * screen model for one chosen language. It also swaps each bullet's icon enum for a drawable
 * resource id. Every text field goes through its own `when` over `Language`, and there is no
 * shared state. If `Language` or `BulletIcon` gains a value, these `when` expressions stop
 * compiling until a branch is added.
 */
package ch.tutti.subscription_promotion.ui.model

import ch.tutti.common_domain.entities.SubscriptionPromotionInfo
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.subscriptions.R

class SubscriptionPromotionInfoUiModelMapper {
    /**
     * The `operator` modifier lets callers write `mapper(info, language)`; because the function is
     * `suspend`, it can only be called from a coroutine.
     */
    suspend operator fun invoke(
        subscriptionPromotionInfo: SubscriptionPromotionInfo,
        language: Language
    ): SubscriptionPromotionInfoUiModel {
        val title = when (language) {
            Language.GERMAN -> subscriptionPromotionInfo.title.de
            Language.FRENCH -> subscriptionPromotionInfo.title.fr
            Language.ITALIAN -> subscriptionPromotionInfo.title.it
        }
        val subtitle = when (language) {
            Language.GERMAN -> subscriptionPromotionInfo.subtitle.de
            Language.FRENCH -> subscriptionPromotionInfo.subtitle.fr
            Language.ITALIAN -> subscriptionPromotionInfo.subtitle.it
        }
        val bulletedListTitle = when (language) {
            Language.GERMAN -> subscriptionPromotionInfo.bulletedListTitle.de
            Language.FRENCH -> subscriptionPromotionInfo.bulletedListTitle.fr
            Language.ITALIAN -> subscriptionPromotionInfo.bulletedListTitle.it
        }
        // Bullets keep their input order, and an empty input list gives an empty list.
        val bullets = subscriptionPromotionInfo.bullets.map { bullet ->
            val icon = when (bullet.icon) {
                // Each icon maps to a fixed resource, for example `BOOST` gives
                // `R.drawable.ic_boost`.
                SubscriptionPromotionInfo.Bullet.BulletIcon.PRO_LOGO -> R.drawable.ic_subscriptions_pro
                SubscriptionPromotionInfo.Bullet.BulletIcon.PAINT -> R.drawable.ic_paint
                SubscriptionPromotionInfo.Bullet.BulletIcon.BOOST -> R.drawable.ic_boost
                SubscriptionPromotionInfo.Bullet.BulletIcon.PHOTO -> R.drawable.ic_photo_library
                SubscriptionPromotionInfo.Bullet.BulletIcon.OFFER -> R.drawable.ic_tag
            }
            val label = when (language) {
                Language.GERMAN -> bullet.label.de
                Language.FRENCH -> bullet.label.fr
                Language.ITALIAN -> bullet.label.it
            }
            SubscriptionPromotionInfoUiModel.Bullet(
                iconResId = icon,
                text = label
            )
        }
        // Label and URL are chosen by the same language, so `FRENCH` pairs the French button text
        // with the French URL, which is stored as `action`.
        val cta = SubscriptionPromotionInfoUiModel.Cta(
            text = when (language) {
                Language.GERMAN -> subscriptionPromotionInfo.cta.label.de
                Language.FRENCH -> subscriptionPromotionInfo.cta.label.fr
                Language.ITALIAN -> subscriptionPromotionInfo.cta.label.it
            },
            action = when (language) {
                Language.GERMAN -> subscriptionPromotionInfo.cta.url.de
                Language.FRENCH -> subscriptionPromotionInfo.cta.url.fr
                Language.ITALIAN -> subscriptionPromotionInfo.cta.url.it
            }
        )
        return SubscriptionPromotionInfoUiModel(
            title = title,
            subtitle = subtitle,
            bulletedListTitle = bulletedListTitle,
            bullets = bullets,
            cta = cta
        )
    }
}
