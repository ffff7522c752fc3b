/*
 * Gives each listing category a fixed integer id, and OTHER takes id 0.
 */
package ch.tutti.data.model

/**
 * The enum has no id lookup of its own, so turning an id back into a Category means scanning
 * values().
 */
enum class Category(val id: Int) {
    ANTIQUE(id = 4020),
    BABY(id = 6200),
    BOOK(id = 4200),
    OFFICE(id = 6800),
    COMPUTER(id = 5000),
    VEHICLE(id = 2000),
    MOVIE(id = 4120),
    PHOTO(id = 5600),
    GARDEN(id = 3200),
    HOUSEHOLD(id = 3000),
    REAL_ESTATE(id = 1000),
    CLOTHING(id = 6600),
    MUSIC(id = 4300),
    COLLECTIBLE(id = 4160),
    TOY(id = 3400),
    SPORT(id = 4000),
    OPPORTUNITY(id = 6400),
    SERVICES(id = 6500),
    TELEPHONE(id = 5800),
    TICKET(id = 9080),
    ANIMAL(id = 8000),
    TV(id = 5400),
    MISCELLANEOUS(id = 7020),
    OTHER(id = 0),
}
