/*
 * Holds the tag strings for input fields as compile-time constants, so every caller uses the same
 * spelling when it sets or compares tags.
 */
package ch.tutti.common_domain.entities

object InputFieldTags {
    const val TAG_NAME = "name"
    const val TAG_LOGO = "logo"
    const val TAG_BODY = "body"
    const val TAG_URL = "url"
    const val TAG_IMAGE = "image"
    const val TAG_TYPE = "type"
    const val TAG_PRICE = "price"
    const val TAG_PHONE = "phone"
    const val TAG_PHONE_HIDDEN = "phone_hidden"
    const val TAG_REGION = "region"
    const val TAG_AREA = "area"
    const val TAG_SUBAREA = "subarea"
    const val TAG_ZIPCODE = "zipcode"
    const val TAG_ADDRESS = "address"
    const val TAG_COMPANY_AD = "company_ad"
    const val TAG_ADDRESS_HIDDEN = "address_hidden"
    const val TAG_CATEGORY = "category"
    const val TAG_SUBCATEGORY = "subcategory"
    const val TAG_IMAGE_LIST = "image_list"
    /**
     * The constant is named for a link, but its value is external_url.
     */
    const val TAG_EXTERNAL_LINK = "external_url"
    const val TAG_EXTERNAL_LINK_BUTTON = "external_link_button"
}
