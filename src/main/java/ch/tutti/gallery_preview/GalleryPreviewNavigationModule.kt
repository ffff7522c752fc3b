/*
 * Provides one shared navigator that can be resolved both as its concrete class and as
 * GalleryPreviewNavigator.
 */
package ch.tutti.gallery_preview

import ch.tutti.gallery_preview.ui.GalleryPreviewNavigator

import org.koin.dsl.bind
import org.koin.dsl.module

val galleryPreviewNavigationModule = module {
    single { ActivityGalleryPreviewNavigator() }.bind(GalleryPreviewNavigator::class)
}
