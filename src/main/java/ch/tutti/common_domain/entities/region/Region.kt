/*
 * Lists the Swiss regions and Liechtenstein, each with a numeric id; CH has id 0 and is what
 * createRegion returns when no id matches.
 */
package ch.tutti.common_domain.entities.region

import java.io.Serializable

enum class Region(val id: Int) : Serializable {
    AARGAU(1),
    APPENZELL(2),
    BASEL(3),
    BERN(4),
    FRIBOURG(5),
    GENEVA(6),
    GLARUS(7),
    GRAUBUNDEN(8),
    JURA(9),
    LUZERN(10),
    NEUCHATEL(11),
    NIEDOBWALDEN(12),
    SCHAFFHAUSEN(13),
    SCHWYZ(14),
    SOLOTHURN(15),
    ST_GALLEN(16),
    THURGAU(17),
    TESSIN(18),
    URI(19),
    VAUD(20),
    VALAIS(21),
    ZUG(22),
    ZURICH(23),
    LIECHTENSTEIN(24),
    /**
     * Listed last despite id 0, because lookups match on id rather than on position.
     */
    CH(0)
}
