/*
 * Describes a media folder. ALL, with id "-1" and name "All", stands for every folder.
 */
package ch.tutti.image_picker.uimodel

data class MediaStoreFolder(
    val id: String,
    val name: String,
) {
    companion object {
        val ALL = MediaStoreFolder(
            id = (-1).toString(),
            name = "All"
        )
    }
}
