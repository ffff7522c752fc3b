/*
 * Lists regions with integer ids, where CH has id 0, and resolves a nullable id to a Region.
 */
package ch.tutti.data.model

enum class Region(val id: Int) {
    AARGAU(id = 1),
    APPENZELL(id = 2),
    BASEL(id = 3),
    BERN(id = 4),
    FRIBOURG(id = 5),
    GENEVA(id = 6),
    GLARUS(id = 7),
    GRAUBUNDEN(id = 8),
    JURA(id = 9),
    LUZERN(id = 10),
    NEUCHATEL(id = 11),
    NIEDOBWALDEN(id = 12),
    SCHAFFHAUSEN(id = 13),
    SCHWYZ(id = 14),
    SOLOTHURN(id = 15),
    ST_GALLEN(id = 16),
    THURGAU(id = 17),
    TESSIN(id = 18),
    URI(id = 19),
    VAUD(id = 20),
    VALAIS(id = 21),
    ZUG(id = 22),
    ZURICH(id = 23),
    LIECHTENSTEIN(id = 24),
    CH(id = 0),
}

/**
 * Scans values() in declaration order and returns the first id match. Null or unknown ids fall
 * back to CH, so 4 gives BERN and 99 gives CH.
 */
fun createRegion(regionId: Int?): Region {
    Region.values().forEach { region ->
        if (region.id == regionId) return region
    }
    return Region.CH
}
