/*
 * Regex strings for deep-link URL paths, one constant per route, all gathered into ALL_PATTERNS.
 * Most are anchored with ^ at the path start, and their capture groups hold ids or other path
 * segments. Language prefixes de, fr and it are usually matched in non-capturing groups, but
 * PATTERN_MY_ADS_WITH_STATE and PATTERN_FAVORITES capture the language as group 1.
 */
package ch.tutti.splash.navigation

class DeepLinkPathPatterns {
    companion object {
        const val PATTERN_PDP = "^/go/vi/(\\w+)"
        const val PATTERN_PDP2 = "^/go/pdp/(\\w+)"
        /**
         * Requires a digits-only final segment after any number of slug segments; for example,
         * "/de/vi/autos/audi/12345" gives group 1 = "12345".
         */
        const val PATTERN_PDP_SINGLE = "^/(?:de|fr|it)/vi/(?:[\\w\\-]+/)*(\\d+)$"
        /**
         * The id segment is optional, so "/go/srp" matches with group 2 absent, while
         * "/go/srp/abc" gives group 2 = "abc".
         */
        const val PATTERN_SRP = "^/go/srp(/(\\w+))?"
        const val PATTERN_SRP2 = "^/go/li(/(\\w+))?"
        const val PATTERN_HOMEPAGE = "^/go/hp"
        const val PATTERN_AI = "^/go/ai"
        const val PATTERN_AI_START = "^/(?:de|fr|it)/ai/start"
        const val PATTERN_LOGIN = "^/go/login"
        /**
         * Without an end anchor this also matches the start of "/go/register".
         */
        const val PATTERN_REG = "^/go/reg"
        const val PATTERN_REGISTER = "^/go/register"
        const val PATTERN_FORGOT_PASSWORD = "^/go/forgotPassword"
        /**
         * "/go/promote/123/gold" gives groups "123" and "gold"; "/go/promote/123" also matches
         * PATTERN_PROMOTE2.
         */
        const val PATTERN_PROMOTE = "^/go/promote/(\\w+)/?(\\w*)"
        const val PATTERN_PROMOTE2 = "^/go/promote/(\\w+)"
        const val PATTERN_PROMOTE3 = "^/go/vf/(\\w+)"
        /**
         * The id group uses *, so "/my/promote/myads/" matches with an empty id.
         */
        const val PATTERN_PROMOTE_MY_AD = "^/my/promote/myads/([0-9]*)"
        const val PATTERN_PROMOTE_MY_ADS = "^/(?:de|fr|it)/promote/myads/([0-9]*)"
        const val PATTERN_PROLONG = "^/go/prolong/([0-9]+)/?(\\w*)"
        const val PATTERN_MY_ADS_WITH_STATE = "^/(de|fr|it)/myads(/[^/]*)?"
        /**
         * Has no ^ anchor, and the greedy .* backtracks to the last "_" or "vi/"; for example,
         * "/a_b_123.htm" gives group 2 = "123".
         */
        const val PATTERN_AD_ID_HTM = ".*([_]|vi/)([0-9]*).htm$"
        const val PATTERN_MYAD = "^/go/myad/(\\w+)/?(\\w*)"
        const val PATTERN_MY_ADS = "^/go/myads(/[^/]*)?"
        const val PATTERN_EDIT_MY_AD = "^/my/ai/start"
        const val PATTERN_EDIT_MY_AD_NEW = "^/my/myads/single?(\\w*)"
        /**
         * Unlike most patterns here, this one has no ^ anchor.
         */
        const val PATTERN_SAVED_SEARCHES = "/go/savedsearches"
        const val PATTERN_FAVORITES = "^/(de|fr|it)/favorites"
        /**
         * The conversation id is optional and may contain hyphens; "/go/msg/abc-1" gives group 1 =
         * "abc-1".
         */
        const val PATTERN_CONVERSATION = "^/go/msg(?:\\/([\\w\\-_]+))?"
        const val PATTERN_DFP_PREVIEW = "^/go/dfp/adpreview/(.+)"

        /**
         * Lists all 28 pattern constants in the same order they are declared.
         */
        val ALL_PATTERNS: Array<String> =
            arrayOf(
                PATTERN_PDP,
                PATTERN_PDP2,
                PATTERN_PDP_SINGLE,
                PATTERN_SRP,
                PATTERN_SRP2,
                PATTERN_HOMEPAGE,
                PATTERN_AI,
                PATTERN_AI_START,
                PATTERN_LOGIN,
                PATTERN_REG,
                PATTERN_REGISTER,
                PATTERN_FORGOT_PASSWORD,
                PATTERN_PROMOTE,
                PATTERN_PROMOTE2,
                PATTERN_PROMOTE3,
                PATTERN_PROMOTE_MY_AD,
                PATTERN_PROMOTE_MY_ADS,
                PATTERN_PROLONG,
                PATTERN_MY_ADS_WITH_STATE,
                PATTERN_AD_ID_HTM,
                PATTERN_MYAD,
                PATTERN_MY_ADS,
                PATTERN_EDIT_MY_AD,
                PATTERN_EDIT_MY_AD_NEW,
                PATTERN_SAVED_SEARCHES,
                PATTERN_FAVORITES,
                PATTERN_CONVERSATION,
                PATTERN_DFP_PREVIEW,
            )
    }
}
