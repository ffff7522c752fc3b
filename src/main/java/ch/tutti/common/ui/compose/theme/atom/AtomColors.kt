/*
 * Holds a fixed Compose color palette as constants. Shades stores raw colors grouped by hue and
 * numbered step, and System gives semantic roles (info, success, error, warning, highlight,
 * favorite, text, surface, border) by pointing at those Shades entries. All members are read-only
 * vals, and the only derived values are two alpha copies of black. Editing a Shades value
 * therefore changes every System role that references it.
 */
package ch.tutti.common.ui.compose.theme.atom

import androidx.compose.ui.graphics.Color

object AtomColors {

    // shades
    object Shades {
        val base10 = Color(0XFF0D131A)// Neutral/Base/10
        val base20 = Color(0XFF1C2633)// Neutral/Base/20
        val base30 = Color(0XFF2E3C4D)// Neutral/Base/30
        val base40 = Color(0XFF425366)// Neutral/Base/40
        val base50 = Color(0XFF596B80)// Neutral/Base/50
        val base60 = Color(0XFF738499)// Neutral/Base/60
        val base70 = Color(0XFF8F9FB3)// Neutral/Base/70
        val base80 = Color(0XFFADBBCC)// Neutral/Base/80
        val base90 = Color(0XFFEEF0F2)// Neutral/Base/90
        val base95 = Color(0XFFE6ECF2)// Neutral/Base/95
        val base97 = Color(0XFFF5F6F7)// Neutral/Base/97
        val base99 = Color(0XFFFAFBFC)// Neutral/Base/99

        val red10 = Color(0xFF2E0807)// Red/10
        val red20 = Color(0xFF5E1010)// Red/20
        val red30 = Color(0xFF8D1A18)// Red/30
        val red40 = Color(0xFFBC2320)// Red/40
        val red50 = Color(0xFFED2C28)// Red/50
        val red60 = Color(0xFFEF4D4A)// Red/60
        val red70 = Color(0xFFF27E7C)// Red/70
        val red80 = Color(0xFFF7A8A8)// Red/80
        val red90 = Color(0xFFFDEDED)// Red/90

        val blue10 = Color(0XFF001E2D)// Blue/10
        val blue20 = Color(0XFF003D5B)// Blue/20
        val blue30 = Color(0XFF005B89)// Blue/30
        val blue40 = Color(0XFF007AB7)// Blue/40
        val blue50 = Color(0XFF0099E5)// Blue/50
        val blue70 = Color(0XFF66C1EF)// Blue/70
        val blue80 = Color(0XFF99D6F4)// Blue/80
        val blue90 = Color(0XFFCCEAF9)// Blue/90

        val darkBlue10 = Color(0XFF0A1429)// DarkBlue/10
        val darkBlue20 = Color(0XFF142952)// DarkBlue/20
        val darkBlue30 = Color(0XFF1E3D7B)// DarkBlue/30
        val darkBlue40 = Color(0XFF2852A4)// DarkBlue/40
        val darkBlue50 = Color(0XFF3266CC)// DarkBlue/50
        val darkBlue60 = Color(0XFF5B85D7)// DarkBlue/60
        val darkBlue70 = Color(0XFF84A3E1)// DarkBlue/70
        val darkBlue80 = Color(0XFFADC2EB)// DarkBlue/80
        val darkBlue90 = Color(0XFFEBF0FA)// DarkBlue/90

        val green10 = Color(0xFF082000)// Green/10
        val green20 = Color(0xFF104100)// Green/20
        val green30 = Color(0xFF186100)// Green/30
        val green40 = Color(0xFF218200)// Green/40
        val green50 = Color(0xFF24A300)// Green/50
        val green60 = Color(0xFF52B532)// Green/60
        val green70 = Color(0xFF7DC766)// Green/70
        val green80 = Color(0xFFA8DA99)// Green/80
        val green90 = Color(0xFFE9F6E6)// Green/90

        /**
         * Within a hue, a lower step number is a darker color, e.g. greyscale00 is pure black and
         * greyscale100 is pure white.
         */
        val greyscale00 = Color(0xFF000000)// Greyscale/00
        val greyscale15 = Color(0XFF282828) // Greyscale/15
        val greyscale20 = Color(0xFF333333)// Greyscale/20
        val greyscale30 = Color(0xFF4D4D4D)// Greyscale/30
        val greyscale40 = Color(0xFF666666)// Greyscale/40
        val greyscale50 = Color(0xFF808080)// Greyscale/50
        val greyscale60 = Color(0xFF999999)// Greyscale/60
        val greyscale65 = Color(0XFFA6A6A6) // Greyscale/65
        val greyscale70 = Color(0XFFB2B2B2) // Greyscale/70
        val greyscale75 = Color(0XFFBFBFBF)// Greyscale/75
        val greyscale80 = Color(0XFFCCCCCC) // Greyscale/80
        val greyscale85 = Color(0XFFD9D9D9)// Greyscale/85
        val greyscale90 = Color(0xFFE5E5E5)// Greyscale/90
        val greyscale95 = Color(0xFFF2F2F2)// Greyscale/95
        val greyscale99 = Color(0xFFFAFAFA)// Greyscale/99
        val greyscale100 = Color(0xFFFFFFFF)// Greyscale/100
        /**
         * These two must stay below greyscale00 because an object's properties initialize in
         * declaration order. copy keeps the RGB of black and replaces only alpha, so _00 is fully
         * transparent black and _50 is half-transparent black.
         */
        val greyscale00_00 = greyscale00.copy(alpha = 0.0f)
        val greyscale00_50 = greyscale00.copy(alpha = 0.5f)

        val orange10 = Color(0xFF301808)// Orange/10
        val orange20 = Color(0xFF613110)// Orange/20
        val orange30 = Color(0xFF914919)// Orange/30
        val orange40 = Color(0xFFC26221)// Orange/40
        val orange50 = Color(0xFFF27A29)// Orange/50
        val orange60 = Color(0xFFF59554)// Orange/60
        val orange70 = Color(0xFFF7AF7F)// Orange/70
        val orange80 = Color(0xFFFACAA9)// Orange/80
        val orange90 = Color(0xFFFFF6E9)// Orange/90

        val yellow10 = Color(0xFF332801)// Yellow/10
        val yellow20 = Color(0xFF665102)// Yellow/20
        val yellow30 = Color(0xFF997903)// Yellow/30
        val yellow40 = Color(0xFFCCA204)// Yellow/40
        val yellow50 = Color(0XFFFFCB05)// Yellow/50
        val yellow60 = Color(0XFFFFD537)// Yellow/60
        val yellow70 = Color(0XFFFFDF69)// Yellow/70
        val yellow80 = Color(0XFFFFEA9B)// Yellow/80
        val yellow90 = Color(0XFFFFFAE6)// Yellow/90
    }

    /**
     * Every role here aliases a Shades value or a literal, so System never invents new tones apart
     * from the two border literals.
     */
    object System {
        /* Info */
        val infoMain = Shades.darkBlue50
        val infoDark = Shades.darkBlue40
        val infoLight = Shades.darkBlue60
        val infoExtraLight = Shades.darkBlue90

        /* Success */
        val successMain = Shades.green50
        val successDark = Shades.green40
        val successLight = Shades.green60
        val successExtraLight = Shades.green90
        /**
         * Contrast is the color for content drawn on top of Main. It is white for success, error,
         * warning and highlight.
         */
        val successContrast = Shades.greyscale100

        /* Error */
        val errorMain = Shades.red40
        val errorDark = Shades.red30
        val errorLight = Shades.red50
        val errorExtraLight = Shades.red90
        val errorContrast = Shades.greyscale100

        /* Warning */
        val warningMain = Shades.orange50
        val warningDark = Shades.orange40
        val warningLight = Shades.orange60
        val warningExtraLight = Shades.orange90
        val warningContrast = Shades.greyscale100

        /* Highlight */
        val highlightMain = Shades.orange50
        val highlightDark = Shades.orange40
        val highlightLight = Shades.orange60
        val highlightExtraLight = Shades.orange90
        val highlightContrast = Shades.greyscale100

        /* Favorite */
        val favoriteMain = Shades.yellow50
        val favoriteDark = Shades.yellow40
        val favoriteLight = Shades.yellow60
        val favoriteExtraLight = Shades.yellow90
        /**
         * Favorite uses dark greyscale20 for contrast instead of white, unlike the other roles
         * with a contrast color.
         */
        val favoriteContrast = Shades.greyscale20

        /* Text */
        val textPrimary = Shades.greyscale20
        val textSecondary = Shades.greyscale30
        val textTertiary = Shades.greyscale50
        val textDisabled = Shades.greyscale85

        /* Surface */
        val surfaceMain = Shades.greyscale99
        val surfaceDark = Shades.greyscale95
        val surfaceLight = Shades.greyscale100
        /**
         * The backdrop is the only role in System that is not opaque, because it aliases the 50%
         * alpha black from Shades.
         */
        val surfaceBackdrop = Shades.greyscale00_50

        /* Border */
        val borderMain = Color(0XFFEAEAEA)
        val borderDark = Color(0XFFD3D3D3)
        val borderLight = Shades.greyscale100
    }
}
