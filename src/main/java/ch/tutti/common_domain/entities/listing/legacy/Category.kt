/*
 * Enum of listing categories, each tied to a fixed numeric id.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

/**
 * Ids do not follow declaration order, so look a category up by id, not by ordinal.
 */
enum class Category(val id: Int) : Serializable {
    ANTIQUE(4020),
    BABY(6200),
    BOOK(4200),
    OFFICE(6800),
    COMPUTER(5000),
    VEHICLE(2000),
    MOVIE(4120),
    PHOTO(5600),
    GARDEN(3200),
    HOUSEHOLD(3000),
    REAL_ESTATE(1000),
    CLOTHING(6600),
    MUSIC(4300),
    COLLECTIBLE(4160),
    TOY(3400),
    SPORT(4000),
    OPPORTUNITY(6400),
    SERVICES(6500),
    TELEPHONE(5800),
    TICKET(9080),
    ANIMAL(8000),
    TV(5400),
    MISCELLANEOUS(7020),
    /**
     * OTHER has id 0, while every other entry has a four-digit id.
     */
    OTHER(0),
}
