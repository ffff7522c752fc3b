/*
 * Registers the image picker view model and its tracker with Koin; the tracker is a factory, so
 * each injection gets a new instance.
 */
package ch.tutti.image_picker.picker

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val imagePickerModule = module {
    viewModelOf(::ImagePickerViewModel)
    factoryOf(::ImagePickerTracker)
}
