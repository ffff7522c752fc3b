/*
 * Defines the fixed quick reply choices for services, real estate, vehicles and every other
 * listing. Each list starts with one TOP item, continues with MIDDLE items and ends with a BOTTOM
 * item. That BOTTOM item has titleResId quick_reply_new_message, contentResId 0 and an empty
 * itemId. Every other item uses the same string resource as both title and content. AdReplyTracker
 * and CatalogTracker send the itemId strings to the tracker, so editing them changes the tracked
 * values.
 */
package ch.tutti.catalog.adreply

import ch.tutti.R

/**
 * Services offer three choices: more info at TOP, call me as the only MIDDLE item, then the
 * closing BOTTOM item.
 */
internal val servicesItems = listOf(
    QuickReplyItem(
        titleResId = R.string.quick_reply_services_more_info,
        contentResId = R.string.quick_reply_services_more_info,
        position = Position.TOP,
        itemId = "Services: more info",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_services_call_me,
        contentResId = R.string.quick_reply_services_call_me,
        position = Position.MIDDLE,
        itemId = "Services: call me",

        ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_new_message,
        contentResId = 0,
        position = Position.BOTTOM,
        itemId = "",
        ),
)

/**
 * Real estate has five entries: interested at TOP, three MIDDLE replies about availability, start
 * date and a visit, then the closing BOTTOM item.
 */
internal val realEstateItems: List<QuickReplyItem> = listOf(
    QuickReplyItem(
        titleResId = R.string.quick_reply_immo_interested,
        contentResId = R.string.quick_reply_immo_interested,
        position = Position.TOP,
        itemId = "Real estate: interested",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_immo_still_available,
        contentResId = R.string.quick_reply_immo_still_available,
        position = Position.MIDDLE,
        itemId = "Real estate: still available",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_immo_start_date,
        contentResId = R.string.quick_reply_immo_start_date,
        position = Position.MIDDLE,
        itemId = "Real estate: start date flexible",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_immo_visit,
        contentResId = R.string.quick_reply_immo_visit,
        position = Position.MIDDLE,
        itemId = "Real estate: schedule visit",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_new_message,
        contentResId = 0,
        position = Position.BOTTOM,
        itemId = "",
    ),
)

/**
 * Auto keeps the real estate layout of five entries, with a vehicle history question where real
 * estate asks about the start date.
 */
internal val autoItems = listOf(
    QuickReplyItem(
        titleResId = R.string.quick_reply_auto_interested,
        contentResId = R.string.quick_reply_auto_interested,
        position = Position.TOP,
        itemId = "Auto: interested",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_auto_still_available,
        contentResId = R.string.quick_reply_auto_still_available,
        position = Position.MIDDLE,
        itemId = "Auto: still available",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_auto_vehicle_history,
        contentResId = R.string.quick_reply_auto_vehicle_history,
        position = Position.MIDDLE,
        itemId = "Auto: vehicle history",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_auto_visit,
        contentResId = R.string.quick_reply_auto_visit,
        position = Position.MIDDLE,
        itemId = "Auto: schedule visit",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_new_message,
        contentResId = 0,
        position = Position.BOTTOM,
        itemId = "",
    ),
)

/**
 * Only defaultItems uses this value. The other lists write out an item with the same four values
 * inline, so a change here does not reach them.
 */
private val emptyDefaultQuickReplyItem = QuickReplyItem(
    titleResId = R.string.quick_reply_new_message,
    contentResId = 0,
    position = Position.BOTTOM,
    itemId = "",
)

/**
 * Four entries: interested, still available, delivery, then the shared closing item. Delivery
 * reuses its title resource quick_reply_delivery_title as its content.
 */
internal val defaultItems: List<QuickReplyItem> = listOf(
    QuickReplyItem(
        titleResId = R.string.quick_reply_interested,
        contentResId = R.string.quick_reply_interested,
        position = Position.TOP,
        itemId = "Default: interested",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_still_available,
        contentResId = R.string.quick_reply_still_available,
        position = Position.MIDDLE,
        itemId = "Default: still available",
    ),
    QuickReplyItem(
        titleResId = R.string.quick_reply_delivery_title,
        contentResId = R.string.quick_reply_delivery_title,
        position = Position.MIDDLE,
        itemId = "Default: delivery",
    ),
    emptyDefaultQuickReplyItem,
)
