package ch.tutti.ai.imagepick

/** A device photo bucket as AlbumLoader reads it; id "-1" is the "all" album. */
data class Album(val id: String, val name: String?)
