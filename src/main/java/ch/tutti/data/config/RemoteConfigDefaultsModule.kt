/*
 * Defines a Koin module that supplies one RemoteConfigDefaults built entirely from literal values:
 * a cache expiration and a list with a single PRO subscription promotion. The promotion nests
 * MultilingualString values for its title, subtitle, bullet heading, each bullet label and the
 * call to action's label and URL, so every user-facing text carries all three languages. Nothing
 * here is read from outside the code, so changing a default means editing these literals.
 */
package ch.tutti.data.config

import ch.tutti.common_domain.entities.SubscriptionPromotionInfo
import org.koin.dsl.module

/**
 * Koin can resolve RemoteConfigDefaults only after this module has been loaded into the container
 * at startup. Code that asks for the type when the module is not loaded gets Koin's
 * missing-definition error, not empty values.
 */
val remoteConfigDefaultsModule = module {
    // single builds the object the first time it is requested and then gives that same instance to
    // every caller, so all consumers see identical defaults for the life of the container. The
    // explicit RemoteConfigDefaults type argument sets the key that injection matches on. In the
    // call to action, label and url are separate MultilingualStrings, so a language's button text
    // and its target sit at the same argument position in each and must be edited together.
    single<RemoteConfigDefaults> {
        // cacheExpirationSeconds is 300, i.e. five minutes. Each MultilingualString takes its three
        // texts positionally in German, French, Italian order, matching the button targets' de,
        // fr, it paths; swapping arguments shows the wrong language. The PRO_LOGO bullet's third
        // entry repeats the French text rather than Italian, and the OFFER bullet's French and
        // Italian texts end in trailing spaces; these strings are passed through exactly as
        // written. The promotion list holds one PRO entry with five bullets, shown in list order,
        // each icon paired with the text beside it.
        RemoteConfigDefaults(
            cacheExpirationSeconds = 300L,
            subscriptionPromotionInfos = listOf(SubscriptionPromotionInfo(
                type = SubscriptionPromotionInfo.SubscriptionType.PRO,
                title = SubscriptionPromotionInfo.MultilingualString("Entscheide dich für tuttiPRO",
                                                                     "Passez à tuttiPRO",
                                                                     "Passa a tuttiPRO"),
                subtitle = SubscriptionPromotionInfo.MultilingualString(
                    "Werden Sie tuttiPRO und zeigen Sie Ihr Logo & Link in Ihren Inseraten",
                    "Devenez tuttiPRO et affichez votre logo et votre lien dans vos annonces",
                    "Diventa tuttiPRO e mostra il tuo logo e link nei tuoi annunci"),
                bulletedListTitle = SubscriptionPromotionInfo.MultilingualString("Deine Vorteile",
                                                                            "Vos avantages",
                                                                            "I tuoi vantaggi"),
                bullets = listOf(SubscriptionPromotionInfo.Bullet(
                    icon = SubscriptionPromotionInfo.Bullet.BulletIcon.PRO_LOGO,
                    label = SubscriptionPromotionInfo.MultilingualString(
                        "tuttiPRO-Label auf jedem deiner Inserate",
                        "Label tuttiPRO sur chacune de vos annonces",
                        "Label tuttiPRO sur chacune de vos annonces")),
                                 SubscriptionPromotionInfo.Bullet(
                                     icon = SubscriptionPromotionInfo.Bullet.BulletIcon.PAINT,
                                     label = SubscriptionPromotionInfo.MultilingualString(
                                         "Firmen-Logo und URL in deinen Inseraten",
                                         "Logo et URL de votre entreprise dans vos annonces",
                                         "Logo e URL della tua azienda nei tuoi annunci")),
                                 SubscriptionPromotionInfo.Bullet(
                                     icon = SubscriptionPromotionInfo.Bullet.BulletIcon.PHOTO,
                                     label = SubscriptionPromotionInfo.MultilingualString(
                                         "Bis zu 15 Bilder in jedem deiner Inserate",
                                         "Jusqu’à 15 images dans chacune de vos annonces",
                                         "Fino a 15 immagini per ogni tuo annuncio")),
                                 SubscriptionPromotionInfo.Bullet(
                                     icon = SubscriptionPromotionInfo.Bullet.BulletIcon.BOOST,
                                     label = SubscriptionPromotionInfo.MultilingualString(
                                         "Bis zu 15x pro Monat Inserate an der obersten Stelle",
                                         "Vos annonces en tête de liste jusqu'à 15x par mois",
                                         "Fino a 15x al mese i tuoi annunci in cima alla lista")),
                                 SubscriptionPromotionInfo.Bullet(
                                     icon = SubscriptionPromotionInfo.Bullet.BulletIcon.OFFER,
                                     label = SubscriptionPromotionInfo.MultilingualString(
                                         "Bis zu 1000 aktive Inserate pro Monat in jeder Kategorie ausser Immobilien und Autos.",
                                         "Jusqu’à 1000 annonces actives par mois dans les catégories de votre choix, à l'exception de Immobilier et Voitures.  ",
                                         "Fino a 1000 annunci attivi al mese per ogni categoria, ad eccezione di Immobili e Auto. "))),
                                 cta = SubscriptionPromotionInfo.MultiLingualCta(
                                     label = SubscriptionPromotionInfo.MultilingualString(
                                         "Abo bestellen", "S'abonner", "Abbonati"),
                                     url = SubscriptionPromotionInfo.MultilingualString(
                                         "https://www.marketplace.example/de/subscription/pro",
                                         "https://www.marketplace.example/fr/subscription/pro",
                                         "https://www.marketplace.example/it/subscription/pro")))))
    }
}
